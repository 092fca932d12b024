/*
 * Serializable holder of two Strings, deadline and serverDate, plus a schedule list of
 * InterviewInfo entries.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;
import java.util.List;

/**
 * 预约时间
 */

public class InterviewModel implements Serializable {

    /**
     * deadline and serverDate are Strings, so ordering one against the other requires parsing
     * first. schedule is stored by reference and stays null until set.
     */
    String deadline;
    String serverDate;
    List<InterviewInfo> schedule ;


    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public List<InterviewInfo> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<InterviewInfo> schedule) {
        this.schedule = schedule;
    }
}
