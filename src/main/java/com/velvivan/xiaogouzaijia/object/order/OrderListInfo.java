/*
 * A read-only summary of one order in a list: its id, an int type, face and name strings, start
 * and end times as strings, and its pets as OrderPetInfo entries.
 */
package com.velvivan.xiaogouzaijia.object.order;

import java.util.List;

public class OrderListInfo {
    int orderId;
    List<OrderPetInfo> petList;
    String face;
    String name;
    String startTime;
    String endTime;
    int type;

    public int getOrderId() {
        return orderId;
    }

    /**
     * Returns the stored list itself, or null if none was assigned, so callers check before
     * iterating.
     */
    public List<OrderPetInfo> getPetList() {
        return petList;
    }

    public String getFace() {
        return face;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }
}
