package com.velvivan.xiaogouzaijia.ui.calendar.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The Chinese lunar date, solar term and festivals of a day (1900-01-31 to 2100-12-31).
 * LUNAR_INFO holds one entry per lunar year from 1900: bits 0-3 the leap month (0 for none),
 * bits 4-15 whether months 12 down to 1 have 30 days, bit 16 whether the leap month has 30 days.
 * Solar terms use the standard approximation from the 1900 Minor Cold (1900-01-06 02:05 UTC) and
 * the tropical year; it can miss a term by a day when it falls near midnight.
 */
public class Lunar {

    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    /** Minutes from the 1900 Minor Cold to each of the 24 terms of a year, Minor Cold first. */
    private static final int[] TERM_INFO = {0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551,
            218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795, 462224,
            483532, 504758};
    private static final String[] TERM_NAMES = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** Solar festivals as MMdd and name. */
    private static final String[][] S_FESTIVALS = {{"0101", "元旦"}, {"0214", "情人节"}, {"0308", "妇女节"},
            {"0312", "植树节"}, {"0401", "愚人节"}, {"0501", "劳动节"}, {"0504", "青年节"}, {"0601", "儿童节"},
            {"0701", "建党节"}, {"0801", "建军节"}, {"0910", "教师节"}, {"1001", "国庆节"}, {"1224", "平安夜"},
            {"1225", "圣诞节"}};
    /** Lunar festivals as MMdd and name; New Year's Eve (the last day of month 12) is added in code. */
    private static final String[][] L_FESTIVALS = {{"0101", "春节"}, {"0115", "元宵节"}, {"0505", "端午节"},
            {"0707", "七夕"}, {"0715", "中元节"}, {"0815", "中秋节"}, {"0909", "重阳节"}, {"1208", "腊八节"},
            {"1223", "小年"}};

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private final int solarYear;
    private final int solarMonth;
    private final int solarDay;
    private int lunarMonth;
    private int lunarDay;
    private boolean leap;
    private boolean lastDayOfYear;

    /** The day that contains this time, in the device's time zone. */
    public Lunar(long millis) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(millis);
        solarYear = local.get(Calendar.YEAR);
        solarMonth = local.get(Calendar.MONTH) + 1;
        solarDay = local.get(Calendar.DAY_OF_MONTH);

        int offset = (int) ((utc(solarYear, solarMonth - 1, solarDay) - utc(1900, 0, 31)) / DAY);
        int year = 1900;
        while (yearDays(year) <= offset) {
            offset -= yearDays(year);
            year++;
        }
        int leapMonth = leapMonth(year);
        int month = 1;
        while (true) {
            int days = leap ? leapDays(year) : monthDays(year, month);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (!leap && month == leapMonth) {
                // the leap month follows the month of the same number
                leap = true;
            } else {
                leap = false;
                month++;
            }
        }
        lunarMonth = month;
        lunarDay = offset + 1;
        int lastDay = leapMonth == 12 ? leapDays(year) : monthDays(year, 12);
        lastDayOfYear = month == 12 && leap == (leapMonth == 12) && lunarDay == lastDay;
    }

    private static long utc(int year, int month, int day) {
        Calendar c = Calendar.getInstance(UTC);
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    private static int leapDays(int year) {
        return leapMonth(year) == 0 ? 0 : ((LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29);
    }

    private static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int days = leapDays(year);
        for (int month = 1; month <= 12; month++) {
            days += monthDays(year, month);
        }
        return days;
    }

    /** The day of solarMonth on which the given term (0 to 23) falls, by China time (UTC+8). */
    private int termDay(int term) {
        long time = utc(1900, 0, 6) + (2 * 60 + 5) * 60000L
                + (long) (31556925974.7 * (solarYear - 1900)) + TERM_INFO[term] * 60000L;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** The solar term that starts on this day, or "" when none does. */
    public String getTermString() {
        int first = (solarMonth - 1) * 2;
        if (termDay(first) == solarDay) {
            return TERM_NAMES[first];
        }
        if (termDay(first + 1) == solarDay) {
            return TERM_NAMES[first + 1];
        }
        return "";
    }

    private static String find(String[][] table, int month, int day) {
        String key = (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
        for (String[] entry : table) {
            if (entry[0].equals(key)) {
                return entry[1];
            }
        }
        return "";
    }

    public String getSFestivalName() {
        return find(S_FESTIVALS, solarMonth, solarDay);
    }

    public boolean isSFestival() {
        return getSFestivalName().length() > 0;
    }

    /** The lunar festival of this day; none in a leap month. */
    public String getLFestivalName() {
        if (leap) {
            return "";
        }
        if (lastDayOfYear) {
            return "除夕";
        }
        return find(L_FESTIVALS, lunarMonth, lunarDay);
    }

    public boolean isLFestival() {
        return getLFestivalName().length() > 0;
    }

    /** "正" to "腊", with "闰" in front in a leap month. */
    public String getLunarMonthString() {
        return (leap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
    }

    /** "初一" to "三十"; days 10, 20 and 30 are "初十", "二十" and "三十". */
    public String getLunarDayString() {
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        return DAY_TENS[(lunarDay - 1) / 10] + DAY_UNITS[(lunarDay - 1) % 10];
    }
}
