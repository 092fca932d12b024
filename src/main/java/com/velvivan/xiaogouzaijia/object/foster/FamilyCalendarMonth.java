/*
 * Groups one month of calendar data: year and month ints, a list of FamilyCalendarWeek rows
 * supplied through setCalendays, and a FamilyCalendar day list. calendays stays null until it is
 * set.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.util.ArrayList;
import java.util.List;

public class FamilyCalendarMonth {
    int year;
    int month;
    ArrayList<FamilyCalendarWeek> calendays;
    /**
     * Starts as an empty ArrayList and has no setter, so callers add days to the list returned by
     * getCalendarDays.
     */
    List<FamilyCalendar> calendarDays = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public ArrayList<FamilyCalendarWeek> getCalendays() {
        return calendays;
    }

    public List<FamilyCalendar> getCalendarDays() {
        return calendarDays;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setCalendays(ArrayList<FamilyCalendarWeek> calendays) {
        this.calendays = calendays;
    }
}
