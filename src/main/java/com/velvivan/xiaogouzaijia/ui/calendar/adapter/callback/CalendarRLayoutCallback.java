/*
 * Receives clicks from ClickCalendarRLayout: onClick for a day cell with its FamilyCalendar and
 * clicked layout, onClickDraw for any other view with its pet.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback;

import android.view.View;

import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendar;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPet;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendayRLayout;

public interface CalendarRLayoutCallback {
    void onClick(FamilyCalendar familyCalendar,CalendayRLayout clickCalendar);

    void onClickDraw(FamilyCalendarPet fcp, View view);
}
