/*
 * Renders a calendar as a list of week rows, each row showing seven day cells. getView inflates or
 * reuses the calendar_week layout and keeps the looked-up child views in a ViewHolder stored as
 * the view's tag. onBindViewHolder then passes each of the week's seven FamilyCalendar entries to
 * setView, together with that column's container, date label, holiday label and pet-count view.
 * setView chooses visibility, click handler, selector state, colours and texts from the day's
 * data. setData swaps the list and flags and triggers a rebind; setCalendarClick supplies the
 * callback that each in-month cell's click handler captures when it is bound.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendar;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarWeek;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.CalendarRLayoutCallback;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.ClickCalendarRLayout;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendarPetNumTV;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendayRLayout;

import java.util.ArrayList;

public class WeekRecyclerAdapter extends BaseAdapter{


    /**
     * Weeks shown, one per row, kept by reference from the constructor or setData; a null list
     * gives zero rows.
     */
    private ArrayList<FamilyCalendarWeek> mList;
    private AppActivity act;
    /**
     * When false, every pet-count view is given 0 instead of the real count; both flags start true
     * unless a constructor or setData passes other values.
     */
    private boolean isShowNum=true;
    private boolean isShowPet=true;
    private int monthPosition;


    /**
     * Stays null until setCalendarClick is called; cells bound while it is null get a click
     * handler that ignores clicks.
     */
    private CalendarRLayoutCallback listenner;

    /**
     * Both display flags are set to true here, so counts are shown.
     */
    public WeekRecyclerAdapter(AppActivity act,
                               ArrayList<FamilyCalendarWeek> list){
        this.act = act;
        mList = list;
        isShowPet = true;
        isShowNum = true;
    }

    public WeekRecyclerAdapter(AppActivity act,boolean isShowPet,boolean isShowNum,
                               ArrayList<FamilyCalendarWeek> list){
        this.act = act;
        mList = list;
        this.isShowPet = isShowPet;
        this.isShowNum = isShowNum;
    }

    /**
     * Goes through getItemCount, so a null or empty list both report 0 rows.
     */
    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A recycled row already carries its ViewHolder as a tag, so the findViewById lookups run once
     * per row view rather than once per bind. Inflating with attachToRoot false leaves attaching
     * the row to the list.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        ViewHolder viewHolder;
        if(view==null){
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.calendar_week, viewGroup, false);
            viewHolder=new ViewHolder(act, itemView);
            itemView.setTag(viewHolder);
        }else {
            itemView=view;
            viewHolder= (ViewHolder) itemView.getTag();
        }

        onBindViewHolder(viewHolder, position);

        return itemView;
    }
    /**
     * One holder per row view; the digit suffix 0 to 6 is the column, and each column has a
     * container, a date label, a holiday label and a pet-count view, passed together to setView.
     */
    private class ViewHolder  {
        public LinearLayout llCalendarDay;
        private final CalendayRLayout rl1;
        private final CalendayRLayout rl0;
        private final CalendayRLayout rl2;
        private final CalendayRLayout rl3;
        private final CalendayRLayout rl5;
        private final CalendayRLayout rl6;
        private final CalendayRLayout rl4;

        private final TextView tvDate0;
        private final TextView tvDate1;
        private final TextView tvDate3;
        private final TextView tvDate2;
        private final TextView tvDate4;
        private final TextView tvDate5;
        private final TextView tvDate6;

        private final CalendarPetNumTV tvPetNum0;
        private final CalendarPetNumTV tvPetNum1;
        private final CalendarPetNumTV tvPetNum2;
        private final CalendarPetNumTV tvPetNum4;
        private final CalendarPetNumTV tvPetNum3;
        private final CalendarPetNumTV tvPetNum6;
        private final CalendarPetNumTV tvPetNum5;

        private final TextView tvHoliday0;
        private final TextView tvHoliday1;
        private final TextView tvHoliday2;
        private final TextView tvHoliday4;
        private final TextView tvHoliday3;
        private final TextView tvHoliday5;
        private final TextView tvHoliday6;

        public ViewHolder(AppActivity activity, View itemView) {
            llCalendarDay = (LinearLayout) itemView.findViewById(R.id.ll_calendar_day);
            rl0 = (CalendayRLayout) itemView.findViewById(R.id.rl_calendar_day0);
            rl1 = (CalendayRLayout) itemView.findViewById(R.id.rl_calendar_day1);
            rl2 = (CalendayRLayout) itemView.findViewById(R.id.rl_calendar_day2);
            rl3 = (CalendayRLayout) itemView.findViewById(R.id.rl_calendar_day3);
            rl4 = (CalendayRLayout) itemView.findViewById(R.id.rl_calendar_day4);
            rl5 = (CalendayRLayout) itemView.findViewById(R.id.rl_calendar_day5);
            rl6 = (CalendayRLayout) itemView.findViewById(R.id.rl_calendar_day6);

            tvDate0 = (TextView) itemView.findViewById(R.id.tv_calendar_day0);
            tvDate1 = (TextView) itemView.findViewById(R.id.tv_calendar_day1);
            tvDate2 = (TextView) itemView.findViewById(R.id.tv_calendar_day2);
            tvDate3 = (TextView) itemView.findViewById(R.id.tv_calendar_day3);
            tvDate4 = (TextView) itemView.findViewById(R.id.tv_calendar_day4);
            tvDate5 = (TextView) itemView.findViewById(R.id.tv_calendar_day5);
            tvDate6 = (TextView) itemView.findViewById(R.id.tv_calendar_day6);

            tvHoliday0 = (TextView) itemView.findViewById(R.id.tv_calendar_holiday0);
            tvHoliday1 = (TextView) itemView.findViewById(R.id.tv_calendar_holiday1);
            tvHoliday2 = (TextView) itemView.findViewById(R.id.tv_calendar_holiday2);
            tvHoliday3 = (TextView) itemView.findViewById(R.id.tv_calendar_holiday3);
            tvHoliday4 = (TextView) itemView.findViewById(R.id.tv_calendar_holiday4);
            tvHoliday5 = (TextView) itemView.findViewById(R.id.tv_calendar_holiday5);
            tvHoliday6 = (TextView) itemView.findViewById(R.id.tv_calendar_holiday6);

            tvPetNum0 = (CalendarPetNumTV) itemView.findViewById(R.id.tv_calendar_pet_num0);
            tvPetNum1 = (CalendarPetNumTV) itemView.findViewById(R.id.tv_calendar_pet_num1);
            tvPetNum2 = (CalendarPetNumTV) itemView.findViewById(R.id.tv_calendar_pet_num2);
            tvPetNum3 = (CalendarPetNumTV) itemView.findViewById(R.id.tv_calendar_pet_num3);
            tvPetNum4 = (CalendarPetNumTV) itemView.findViewById(R.id.tv_calendar_pet_num4);
            tvPetNum5 = (CalendarPetNumTV) itemView.findViewById(R.id.tv_calendar_pet_num5);
            tvPetNum6 = (CalendarPetNumTV) itemView.findViewById(R.id.tv_calendar_pet_num6);
        }
    }

    /**
     * The week must hold at least seven entries, since indexes 0 to 6 are read unconditionally and
     * a shorter list throws IndexOutOfBoundsException. The seventh argument is the column index
     * matching the views passed.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        FamilyCalendarWeek week = mList.get(position);
        setView(position, week.getCalendays().get(0),
                viewHolder.rl0, viewHolder.tvDate0, viewHolder.tvHoliday0, viewHolder.tvPetNum0,0);

        setView(position,week.getCalendays().get(1),
                viewHolder.rl1, viewHolder.tvDate1, viewHolder.tvHoliday1,viewHolder.tvPetNum1,1);

        setView(position,week.getCalendays().get(2),
                viewHolder.rl2, viewHolder.tvDate2, viewHolder.tvHoliday2,viewHolder.tvPetNum2,2);


        setView(position,week.getCalendays().get(3),
                viewHolder.rl3, viewHolder.tvDate3, viewHolder.tvHoliday3,viewHolder.tvPetNum3,3);


        setView(position,week.getCalendays().get(4),
                viewHolder.rl4, viewHolder.tvDate4, viewHolder.tvHoliday4,viewHolder.tvPetNum4,4);


        setView(position,week.getCalendays().get(5),
                viewHolder.rl5, viewHolder.tvDate5, viewHolder.tvHoliday5,viewHolder.tvPetNum5,5);


        setView(position,week.getCalendays().get(6),
                viewHolder.rl6, viewHolder.tvDate6, viewHolder.tvHoliday6,viewHolder.tvPetNum6,6);
    }

    /**
     * A null entry changes nothing, so the cell keeps whatever it showed before. Days outside the
     * current month are hidden; in-month days are fully redrawn, since the cell may be recycled
     * from another week.
     */
    private void setView(int position, FamilyCalendar calendar, CalendayRLayout rl,
                         TextView tvDate, TextView tvHoliday, CalendarPetNumTV tvPetNum, int i) {

        if(calendar!=null) {
            if(calendar.isIndexMonth()){
                rl.setVisibility(View.VISIBLE);

                // A new handler is built on every bind, carrying this day's FamilyCalendar and the
                // listener value current at this moment.
                rl.setOnClickListener(new ClickCalendarRLayout(listenner, calendar));

                // && binds tighter than ?:, so the size is read only when isShowNum is true and
                // the list is non-null; for example three pets with isShowNum false show 0.
                tvPetNum.setTextValueAndColor(isShowNum&&calendar.getCalendarPets()!=null ? calendar.getCalendarPets().size():0);

                // The state comes from two tests: with a commit calendar and at least one pet it
                // is LINEJIEDANZHONG, commit calendar without pets UNDERLINING, pets without a
                // commit calendar JIEDANZHONG, neither ORDINARY. An empty pet list counts as no
                // pets.
                if(calendar.getCommitCalendar()!=null) {
                    if(calendar.getCalendarPets()!=null && calendar.getCalendarPets().size()>0) {
                        rl.setSelectorState(CalendayRLayout.SelectorState.LINEJIEDANZHONG);//设置是否有标记的类型
                    }else {
                        rl.setSelectorState(CalendayRLayout.SelectorState.UNDERLINING);
                    }
                }else{
                    if(calendar.getCalendarPets()!=null && calendar.getCalendarPets().size()>0) {
                        rl.setSelectorState(CalendayRLayout.SelectorState.JIEDANZHONG);
                    }else {
                        rl.setSelectorState(CalendayRLayout.SelectorState.ORDINARY);
                    }
                }
                // String concatenation makes setText receive text, so a numeric content is shown
                // as digits rather than being read as a resource id.
                tvDate.setText(calendar.getContent() + "");
                tvDate.setTextColor(calendar.getTvTextColor());

                // Only an id above zero is used as a drawable; otherwise the background is set to
                // colour 0, which is fully transparent, clearing any drawable left from the cell's
                // previous day.
                if (calendar.getTvBackDrawable() > 0) {
                    tvDate.setBackgroundResource(calendar.getTvBackDrawable());
                } else {
                    tvDate.setBackgroundColor(0);
                }

                // Both branches set a colour, so a recycled cell never keeps the yellow from an
                // earlier holiday.
                if (calendar.isHoliday()) {
                    tvHoliday.setTextColor(act.getResources().getColor(R.color.yellow));
                } else {
                    tvHoliday.setTextColor(act.getResources().getColor(R.color.middle_gray));
                }
                tvHoliday.setText(calendar.getNongliDate() + "");
            }else{
                // INVISIBLE keeps the cell's width, so the remaining days of the week stay in
                // their weekday columns.
                rl.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Null and empty lists both give 0.
     */
    public int getItemCount() {
        return mList!=null&&mList.size()>0?mList.size():0;
    }

    /**
     * All four values are replaced before notifyDataSetChanged, so the rows that are rebound see
     * the new list and flags together.
     */
    public void setData(ArrayList<FamilyCalendarWeek> mList, int monthPosition, boolean isShowPet, boolean isShowNum) {
        this.mList = mList;
        this.monthPosition = monthPosition;
        this.isShowPet = isShowPet;
        this.isShowNum = isShowNum;
        notifyDataSetChanged();
    }

    /**
     * Only rows bound after this call pick up the new callback, because each cell's handler
     * captures the listener when it is created in setView.
     */
    public void setCalendarClick(CalendarRLayoutCallback clickCalendarRLayout) {
        this.listenner = clickCalendarRLayout;
    }
}
