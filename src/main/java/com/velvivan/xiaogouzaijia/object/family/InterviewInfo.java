/*
 * Holds one interview slot: date and time text, an int surplus and a select flag. Setters exist
 * only for date, time and select, so slots in a list can be relabelled and marked in place while
 * surplus keeps its filled value.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class InterviewInfo implements Serializable {
    String interviewDate;
    String interviewTime;
    int surplus;
    boolean select;

    public String getInterviewDate() {
        return interviewDate;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public int getSurplus() {
        return surplus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setInterviewDate(String interviewDate) {
        this.interviewDate = interviewDate;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }
}
