/*
 * Click listener base that stores a show type and month, week and day positions at construction,
 * then on click calls one abstract handler with those positions. CLICK_CALENDAR_TO_PET leads to
 * onClickCalendarToPet and CLICK_CALENDAR_TO_NOT_RECEIVER_ORDER to
 * onClickCalendarToNotReceiveOrder.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback;

import android.view.View;

public abstract class CalendarAdapterCallback implements View.OnClickListener {


    public enum showType{
        CLICK_CALENDAR_TO_PET,
        CLICK_CALENDAR_TO_NOT_RECEIVER_ORDER,
        CLICK_PET_TO_PET
    }
    private showType type;

    private int dayPositon;
    private int monthPositon;
    private int weekPositon;
    public CalendarAdapterCallback(showType type,
                                   int monthPositon,
                                   int weekPositon,
                                   int dayPositon){
        this.type = type;
        this.dayPositon = dayPositon;
        this.monthPositon = monthPositon;
        this.weekPositon = weekPositon;
    }



    @Override
    public void onClick(View view) {
        // Any type without a case here returns without a call, and a null type makes the enum
        // switch throw NullPointerException.
        switch (type){
            case CLICK_CALENDAR_TO_PET:
                onClickCalendarToPet(monthPositon,weekPositon,dayPositon);
                break;
            case CLICK_CALENDAR_TO_NOT_RECEIVER_ORDER:
                onClickCalendarToNotReceiveOrder(monthPositon,weekPositon,dayPositon);
                break;
        }
    }

    public abstract void onClickCalendarToNotReceiveOrder(int monthPositon, int weekPositon, int dayPositon) ;

    public abstract void onClickCalendarToPet(int monthPositon, int weekPositon, int dayPositon) ;
}
