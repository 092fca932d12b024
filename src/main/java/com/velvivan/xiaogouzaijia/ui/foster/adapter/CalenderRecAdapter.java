/*
 * RecyclerView adapter where each item is a whole month, inflated from calendar_month_parent,
 * whose ll_addWeek holds prebuilt week rows. onInitView shows one row per week in the month, hides
 * the rows left over, and binds each day cell. Day cells follow the same icon and setView rules as
 * the single-day grid adapter. Subclasses implement changePageClick, which the left and right
 * header buttons call with 0 and 1. The buttons are only wired when the context is
 * SetFosterFamilyCalendar241ActB and the top is visible. setTopView and setBottomVisible change
 * flags and rebind every month.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendar;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarMonth;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarWeek;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.calendar.SetFosterFamilyCalendar241ActB;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.CalendarRLayoutCallback;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.ClickCalendarRLayout;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendarPetNumTV;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendayRLayout;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;

import java.util.ArrayList;

public abstract class CalenderRecAdapter  extends AppRecyclerAdapter<FamilyCalendarMonth> {

    CalendarType mode;
    private CalendarRLayoutCallback listenner;
    private boolean isShowNum;

    /**
     * This constructor leaves isSHowBeginAndEnd false, so begin and end icons can appear.
     */
    public CalenderRecAdapter(Context context, ArrayList<FamilyCalendarMonth> data, boolean isShowNum,CalendarType mode) {
        super(context, data);
        this.isShowNum = isShowNum;
        this.mode = mode;
    }

    public CalenderRecAdapter(Context context, ArrayList<FamilyCalendarMonth> data, boolean isShowNum, boolean isSHowBeginAndEnd, CalendarType mode) {
        super(context, data);
        this.isShowNum = isShowNum;
        this.isSHowBeginAndEnd = isSHowBeginAndEnd;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 items.
        return getList() != null && getList().size() != 0 ? getList().size():0;
    }

    public void setData(ArrayList<FamilyCalendarMonth> mList) {
        updateView(mList);
    }

    /**
     * These view fields are overwritten on every bind and only hold the views of the most recently
     * bound month. They are read only inside onInitView.
     */
    private TextView headerTvTitle;
    private LinearLayout ll_addWeek;
    private boolean isSHowBeginAndEnd = false;
    private View btnLeft,llTop,btnRight,llBottom;


    private boolean bottomVisible = true;
    private boolean topVisible = true;
    @Override
    public void onInitView(ViewHolder holder, int position) {
        ll_addWeek = (LinearLayout) holder.findViewHoderId(R.id.ll_addWeek);
        btnLeft = holder.findViewHoderId(R.id.btn_left);
        llTop = holder.findViewHoderId(R.id.ll_top);
        btnRight = holder.findViewHoderId(R.id.btn_right);
        llBottom = holder.findViewHoderId(R.id.ll_bottom);
        headerTvTitle = (TextView) holder.findViewHoderId(R.id.tv_calendar_title);

        FamilyCalendarMonth mFamilyCalendarMonth = getList().get(position);
        // The title is the year, a dot and the unpadded month number, for example year Y and month
        // 3 give "Y.3".
        headerTvTitle.setText(mFamilyCalendarMonth.getYear() + "." + mouthTrans(mFamilyCalendarMonth.getMonth()));
        // Week i fills row i of ll_addWeek, and day j fills child j of that row. The layout
        // therefore needs at least as many rows as the month has weeks, and as many cells per row
        // as days in each week.
        for (int i = 0; i < mFamilyCalendarMonth.getCalendays().size(); i++) {
            LinearLayout row = (LinearLayout) ll_addWeek.getChildAt(i);
            // Rows are made visible again because a recycled holder may have hidden them for a
            // shorter month.
            row.setVisibility(View.VISIBLE);

            for (int j = 0; j < row.getChildCount(); j++) {
                // each day cell holds the begin/end icon first and the day layout second
                LinearLayout day = (LinearLayout) row.getChildAt(j);
                // Each day cell holds the icon at child 0 and the day layout at child 1. Inside
                // the day layout, the date, lunar text and pet count sit at children 0 to 2.
                CalendayRLayout calendayRl = (CalendayRLayout) day.getChildAt(1);
                ImageView iv = (ImageView) day.getChildAt(0);
                // This follows the same icon rule as the grid adapter: hidden when the flag is
                // set, otherwise begin for type 1 or end for type 2 on highlighted days.
                if(isSHowBeginAndEnd) {
                    iv.setVisibility(View.INVISIBLE);
                }else if(mFamilyCalendarMonth.getCalendays().get(i).getCalendays().get(j).getType() == 1 && mFamilyCalendarMonth.getCalendays().get(i).getCalendays().get(j).isHightLight()) {
                    iv.setImageResource(R.drawable.icon_begin);
                    iv.setVisibility(View.VISIBLE);
                }else if(mFamilyCalendarMonth.getCalendays().get(i).getCalendays().get(j).getType() == 2 && mFamilyCalendarMonth.getCalendays().get(i).getCalendays().get(j).isHightLight()) {
                    iv.setImageResource(R.drawable.icon_end);
                    iv.setVisibility(View.VISIBLE);
                }else {
                    iv.setVisibility(View.INVISIBLE);
                }

                TextView item1 = (TextView) calendayRl.getChildAt(0);
                TextView item2 = (TextView) calendayRl.getChildAt(1);
                CalendarPetNumTV item3 = (CalendarPetNumTV) calendayRl.getChildAt(2);

                setView(mFamilyCalendarMonth.getCalendays().get(i).getCalendays().get(j), calendayRl, item1, item2, item3);
            }
        }

        // Leftover rows become GONE so they take no height. For example, a 5-week month in a 6-row
        // layout hides row 5.
        if (mFamilyCalendarMonth.getCalendays().size() < ll_addWeek.getChildCount()) {
            for (int i = mFamilyCalendarMonth.getCalendays().size(); i < ll_addWeek.getChildCount(); i++) {
                LinearLayout row = (LinearLayout) ll_addWeek.getChildAt(i);
                row.setVisibility(View.GONE);
            }
        }

        // When topVisible is false both buttons are hidden in any context. The class-name
        // comparison matches only that exact activity class, and in other contexts button
        // visibility is left as it already was.
        if(!topVisible) {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        }else if (context.getClass().getName().equals(SetFosterFamilyCalendar241ActB.class.getName())) {
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePageClick(0);
                }
            });
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePageClick(1);
                }
            });
        }
        // Bottom visibility is applied on every bind, whatever the context.
        llBottom.setVisibility(bottomVisible?View.VISIBLE:View.GONE);

    }

    public abstract void changePageClick(int pos);

    /**
     * notifyDataSetChanged rebinds every month, because the flag is only read in onInitView.
     */
    public void setTopView(boolean topVisible) {
        this.topVisible = topVisible;
        notifyDataSetChanged();
    }


    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
        notifyDataSetChanged();
    }




    /**
     * This is the same per-day binding as the grid adapter. A null day leaves the cell untouched,
     * and days outside the month become INVISIBLE.
     */
    private void setView(final FamilyCalendar calendays, CalendayRLayout calendayRl, TextView item1, TextView item2, CalendarPetNumTV item3) {
        if (calendays != null) {
            if (calendays.isIndexMonth() == true) {
                calendayRl.setVisibility(View.VISIBLE);
                calendayRl.setOnClickListener(new ClickCalendarRLayout(listenner,calendays));

                // Four selector states: a commit calendar picks the underlined pair, and a
                // non-empty pet list picks the taking-orders variant.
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
                item1.setText(calendays.getContent() + "");
                item1.setTextColor(calendays.getTvTextColor());
                // Overdue days are detected by resolved text colour. They get the occupied
                // background and skip both the highlight and the count.
                if (calendays.getTvTextColor() == ContextCompat.getColor(context, R.color.cday_overdue_calendar)) {
                    calendayRl.setBackgroundResource(R.drawable.occupied);
                } else {
                    if (calendays.isHightLight()) {
                        item1.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                    calendayRl.setIsHightLight(mode, calendays.isHightLight(), calendays.getType(), calendays.isOnlyOne());
                    // The count is shown only with isShowNum on and a non-null pet list, otherwise
                    // 0.
                    item3.setTextValueAndColor(isShowNum && calendays.getCalendarPets()!=null?calendays.getCalendarPets().size():0);
                }
                // The lunar line is yellow for holidays and middle gray for other days.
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

    /**
     * Each click handler receives the callback value current at bind time, so months already bound
     * need a rebind to pick up a new one.
     */
    public void setCalendarClick(CalendarRLayoutCallback callback){
        listenner = callback;
    }
    /**
     * Every branch returns the decimal text of i, as the fallthrough does, so 7 gives "7" and 13
     * gives "13".
     */
    private String mouthTrans(int i) {
        if (i == 1) {
            return "1";
        } else if (i == 2) {
            return "2";
        } else if (i == 3) {
            return "3";
        } else if (i == 4) {
            return "4";
        } else if (i == 5) {
            return "5";
        } else if (i == 6) {
            return "6";
        } else if (i == 7) {
            return "7";
        } else if (i == 8) {
            return "8";
        } else if (i == 9) {
            return "9";
        } else if (i == 10) {
            return "10";
        } else if (i == 11) {
            return "11";
        } else if (i == 12) {
            return "12";
        }
        return i+"";
    }

    @Override
    public int getContentView(int type) {
        return R.layout.calendar_month_parent;
    }
}
