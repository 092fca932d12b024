package com.velvivan.xiaogouzaijia.ui.widget.calendarview;

/**
 * Holds the day type that DatePickerController reports.
 */
public class SimpleMonthAdapter {

    /**
     * One day of the calendar; month is 0-based as in java.util.Calendar.
     */
    public static class CalendarDay {
        public int year;
        public int month;
        public int day;
    }
}
