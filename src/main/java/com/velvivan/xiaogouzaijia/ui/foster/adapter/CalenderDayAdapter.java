/*
 * Binds one calendar day per grid cell from a FamilyCalendar list, inflating calendar_day_new for
 * each. onInitView finds the cell's views, chooses the begin or end icon, then hands off to
 * setView. setView sets visibility, the click handler, the selector state, colours, the pet count
 * and the lunar-date text. Two flags fixed at construction control the display: isSHowBeginAndEnd
 * turns the icons off and isShowNum turns the count on. The callback from setCalendarClick is
 * passed into each click handler at bind time, so it must be set before cells are bound.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendar;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.CalendarRLayoutCallback;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.ClickCalendarRLayout;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendarPetNumTV;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendayRLayout;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class CalenderDayAdapter extends AppBaseAdapter<FamilyCalendar> {

    CalendarType mode;
    private CalendarRLayoutCallback listenner;

    public CalenderDayAdapter(Context context, List<FamilyCalendar> data, boolean isShowNum, boolean isSHowBeginAndEnd, CalendarType mode) {
        super(context, data);
        this.isShowNum = isShowNum;
        this.isSHowBeginAndEnd = isSHowBeginAndEnd;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return getList().size();
    }
    private boolean isShowNum;
    public void setCalendarClick(CalendarRLayoutCallback listenner) {
        this.listenner = listenner;
    }

    @Override
    public void onInitView(View view, int position) {
        FamilyCalendar day = getList().get(position);
        CalendayRLayout calendayRl = (CalendayRLayout)view.findViewById(R.id.calendayRl);
        TextView item1 = (TextView)view.findViewById(R.id.item1);
        TextView item2 = (TextView)view.findViewById(R.id.item2);
        CalendarPetNumTV item3 = (CalendarPetNumTV) view.findViewById(R.id.item3);
        ImageView iv = (ImageView) view.findViewById(R.id.image);


        // When isSHowBeginAndEnd is true the icon is hidden. Otherwise type 1 shows the begin icon
        // and type 2 shows the end icon, but only for highlighted days. INVISIBLE keeps the icon's
        // space, so cell layout does not shift.
        if(isSHowBeginAndEnd) {
            iv.setVisibility(View.INVISIBLE);
        }else if(day.getType() == 1 && day.isHightLight()) {
            iv.setImageResource(R.drawable.icon_begin);
            iv.setVisibility(View.VISIBLE);
        }else if(day.getType() == 2 && day.isHightLight()) {
            iv.setImageResource(R.drawable.icon_end);
            iv.setVisibility(View.VISIBLE);
        }else {
            iv.setVisibility(View.INVISIBLE);
        }

        setView(day, calendayRl, item1, item2,item3);

    }



    private boolean isSHowBeginAndEnd = false;


    private void setView(final FamilyCalendar calendays, CalendayRLayout calendayRl, TextView item1, TextView item2, CalendarPetNumTV item3) {
        // A null day changes nothing, so the cell keeps whatever it showed from a previous bind.
        if (calendays != null) {
            // Days outside the shown month become INVISIBLE rather than GONE, which keeps every
            // weekday column aligned.
            if (calendays.isIndexMonth() == true) {
                calendayRl.setVisibility(View.VISIBLE);
                calendayRl.setOnClickListener(new ClickCalendarRLayout(listenner,calendays));

                // Four states: a commit calendar selects the underlined variants, and a non-empty
                // pet list selects the taking-orders variants of each.
                if (calendays.getCommitCalendar()!=null) {
                    if (calendays.getCalendarPets()!=null && calendays.getCalendarPets().size()>0) {
                        //下划，接单中
                        calendayRl.setSelectorState(CalendayRLayout.SelectorState.LINEJIEDANZHONG);
                    } else {
                        //下划，没有宠物
                        calendayRl.setSelectorState(CalendayRLayout.SelectorState.UNDERLINING);
                    }

                } else {
                    if (calendays.getCalendarPets()!=null && calendays.getCalendarPets().size()>0) {
                        //接单中
                        calendayRl.setSelectorState(CalendayRLayout.SelectorState.JIEDANZHONG);
                    } else {
                        //没有下划，普通
                        calendayRl.setSelectorState(CalendayRLayout.SelectorState.ORDINARY);
                    }
                }
                // Appending "" turns the content value into text whatever its type.
                item1.setText(calendays.getContent() + "");
                item1.setTextColor(calendays.getTvTextColor());
                // Overdue days are recognised by comparing the resolved text colour with the
                // overdue colour. They get the occupied background and skip the highlight and the
                // pet count.
                if (calendays.getTvTextColor() == ContextCompat.getColor(context, R.color.cday_overdue_calendar)) {
                    calendayRl.setBackgroundResource(R.drawable.occupied);
                } else {
                    if (calendays.isHightLight()) {
                        // White text overrides the day's own text colour so it stays readable on a
                        // highlighted background.
                        item1.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                    calendayRl.setIsHightLight(mode, calendays.isHightLight(), calendays.getType(), calendays.isOnlyOne());
                    // The count is 0 when isShowNum is off or the pet list is null. For example,
                    // with isShowNum on and three pets the cell shows 3.
                    item3.setTextValueAndColor(isShowNum && calendays.getCalendarPets()!=null?calendays.getCalendarPets().size():0);
                }
                // The lunar-date line is yellow on holidays and middle gray otherwise.
                if (calendays.isHoliday()) {
                    item2.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                } else {
                    item2.setTextColor(ContextCompat.getColor(context, R.color.middle_gray));
                }
                item2.setText(calendays.getNongliDate() + "");
            } else {
                calendayRl.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public int getContentView(int type) {
        return R.layout.calendar_day_new;
    }
}
