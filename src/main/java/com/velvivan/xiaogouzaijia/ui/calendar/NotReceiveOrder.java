/*
 * A Parcelable not-receiving-orders record: a start and end string, a remark, and the list of
 * TimePoint ranges inside it. Fields are written to and read from a Parcel in one fixed order, and
 * the nested ranges are rebuilt through TimePoint's CREATOR.
 */
package com.velvivan.xiaogouzaijia.ui.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NotReceiveOrder implements Parcelable {
    String startTime;
    String endTime;
    String remark;
    List<TimePoint> timePoints = new ArrayList<>();

    public NotReceiveOrder() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    protected NotReceiveOrder(Parcel in) {
        startTime = in.readString();
        endTime = in.readString();
        remark = in.readString();
        // Replaces the default empty list with a new list rebuilt from the parcel.
        timePoints = in.createTypedArrayList(TimePoint.CREATOR);
    }

    public static final Creator<NotReceiveOrder> CREATOR = new Creator<NotReceiveOrder>() {
        @Override
        public NotReceiveOrder createFromParcel(Parcel in) {
            return new NotReceiveOrder(in);
        }

        @Override
        public NotReceiveOrder[] newArray(int size) {
            return new NotReceiveOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(remark);
        dest.writeTypedList(timePoints);
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the live list, so callers that add or remove ranges change this record directly.
     */
    public List<TimePoint> getTimePoints() {
        return timePoints;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
