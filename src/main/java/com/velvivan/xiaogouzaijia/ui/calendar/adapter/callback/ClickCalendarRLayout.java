/*
 * Turns View clicks into CalendarRLayoutCallback calls, holding a FamilyCalendar or a
 * FamilyCalendarPet depending on the constructor used.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback;

import android.view.View;

import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendar;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPet;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendayRLayout;

public class ClickCalendarRLayout implements View.OnClickListener {

    private CalendarRLayoutCallback listener;
    private FamilyCalendar familyCalendar;
    private FamilyCalendarPet fcp;
    public ClickCalendarRLayout(CalendarRLayoutCallback listener, FamilyCalendar familyCalendar) {
        this.familyCalendar = familyCalendar;
        this.listener = listener;
    }

    public ClickCalendarRLayout(CalendarRLayoutCallback listener, FamilyCalendarPet fcp) {
        this.fcp =fcp;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener the click is dropped. A CalendayRLayout view goes to onClick with the
        // stored calendar; any other view goes to onClickDraw with the stored pet, which is null
        // when the calendar constructor was used.
        if(listener!=null){
            if(view instanceof CalendayRLayout)
                listener.onClick(familyCalendar, (CalendayRLayout) view);
            else listener.onClickDraw(fcp, view);
        }
    }
}
