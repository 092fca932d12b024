/*
 * Pairs an ffName string with an int order id through plain accessors. It is Serializable, so both
 * fields go along when an instance is serialized.
 */
package com.velvivan.xiaogouzaijia.object.order;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    String ffName;
    int orderId;

    public String getFfName() {
        return ffName;
    }

    public void setFfName(String ffName) {
        this.ffName = ffName;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
