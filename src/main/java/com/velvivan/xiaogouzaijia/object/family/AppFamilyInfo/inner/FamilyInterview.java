/*
 * Holds interview contact and timing: a qq string, a date, and start and end times, all strings
 * with getters and setters. Nothing here checks the formats or that timeStart comes before
 * timeEnd.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import java.io.Serializable;

public class FamilyInterview implements Serializable {
    String qq;
    String date;
    String timeStart;
    String timeEnd;

    public String getQq() {
        return qq;
    }

    public String getDate() {
        return date;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }
}
