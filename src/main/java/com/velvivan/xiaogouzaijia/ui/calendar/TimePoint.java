/*
 * A start and end time pair, Parcelable so NotReceiveOrder can write its list of ranges into a
 * Parcel. The strings are kept as given, with no check on format or order.
 */
package com.velvivan.xiaogouzaijia.ui.calendar;

import android.os.Parcel;
import android.os.Parcelable;

public class TimePoint implements Parcelable {
    String timeStart;
    String timeEnd;

    public TimePoint(String timeStart, String timeEnd) {
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    /**
     * The read order must match writeToParcel: start, then end.
     */
    protected TimePoint(Parcel in) {
        timeStart = in.readString();
        timeEnd = in.readString();
    }

    /**
     * NotReceiveOrder's parcel constructor uses this to rebuild its timePoints list.
     */
    public static final Creator<TimePoint> CREATOR = new Creator<TimePoint>() {
        @Override
        public TimePoint createFromParcel(Parcel in) {
            return new TimePoint(in);
        }

        @Override
        public TimePoint[] newArray(int size) {
            return new TimePoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeStart);
        dest.writeString(timeEnd);
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    /**
     * Lets a range be edited in place; NROTimeAdapter shows the change only after it is notified.
     */
    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }
}
