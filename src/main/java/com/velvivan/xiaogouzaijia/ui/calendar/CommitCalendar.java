/*
 * A date range with a remark, built either from one calendar day or from two date strings given as
 * they are.
 */
package com.velvivan.xiaogouzaijia.ui.calendar;

import java.util.Locale;

public class CommitCalendar {
    /**
     * transient keeps longTime out of Java serialization; the string constructor never sets it, so
     * it stays 0 there.
     */
    transient long longTime;
    String remark;
    String startTime;
    String endTime;

    /**
     * One whole day; month is 1-based. The day is sent as both start and end.
     */
    public CommitCalendar(int year, int month, int day, long longTime, String remark) {
        // (2017, 5, 3) gives "2017-05-03". Locale.US keeps ASCII digits on any device locale, and
        // no range is checked, so month 13 prints as "13".
        this.startTime = String.format(Locale.US, "%d-%02d-%02d", year, month, day);
        this.endTime = startTime;
        this.longTime = longTime;
        this.remark = remark;
    }

    public CommitCalendar(String startTime, String endTime, String remark) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.remark = remark;
    }

    public long getLongTime() {
        return longTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
