/*
 * A serializable date range chosen for an order: start and stop times as strings with matching
 * week strings, a day count, and the list of chosen Date objects. Every field has a setter.
 */
package com.velvivan.xiaogouzaijia.object.order;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderDate implements Serializable {
    String startTime;
    String stopTime;
    /**
     * Set on its own, not computed from selectedDates; nothing here checks that, say, three chosen
     * dates go with a count of 3.
     */
    int count;
    List<Date> selectedDates;
    String startWeek;
    String stopWeek;

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public int getCount() {
        return count;
    }

    public List<Date> getSelectedDates() {
        return selectedDates;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list change this object too.
     */
    public void setSelectedDates(List<Date> selectedDates) {
        this.selectedDates = selectedDates;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setStartWeek(String startWeek) {
        this.startWeek = startWeek;
    }

    public void setStopWeek(String stopWeek) {
        this.stopWeek = stopWeek;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
