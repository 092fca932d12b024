package com.velvivan.xiaogouzaijia.ui.calendar.utils;

import java.util.Locale;

public class TimeUtils {

    private TimeUtils() {
    }

    /** "yyyy-MM-dd" of a year, a month from 1 to 12 and a day: (2017, 5, 1) gives "2017-05-01". */
    public static String getFormatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
