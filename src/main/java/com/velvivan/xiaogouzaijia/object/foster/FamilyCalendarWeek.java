/*
 * Holds one week row: a FamilyCalendar list that is null until setCalendays supplies it, and a
 * FamilyCalendarPetDraw list that starts empty and is filled through its getter.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.util.ArrayList;
import java.util.List;

public class FamilyCalendarWeek {
    List<FamilyCalendar> calendays;
    List<FamilyCalendarPetDraw> calendarPets = new ArrayList<>();

    public List<FamilyCalendarPetDraw> getCalendarPets() {
        return calendarPets;
    }

    public List<FamilyCalendar> getCalendays() {
        return calendays;
    }

    public void setCalendays(List<FamilyCalendar> calendays) {
        this.calendays = calendays;
    }
}
