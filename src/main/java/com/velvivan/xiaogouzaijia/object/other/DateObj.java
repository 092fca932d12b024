/*
 * A mutable year, month and day held as plain ints with no range check, so a month of 13 or a day
 * of 0 is kept as given.
 */
package com.velvivan.xiaogouzaijia.object.other;

public class DateObj {
    int year;
    int month;
    int day;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
