/*
 * A serializable, read-only result of confirming an order: a code, a creation time, price and
 * saveMoney as doubles, the user id, and ffId kept as a String.
 */
package com.velvivan.xiaogouzaijia.object.order;

import java.io.Serializable;

public class OrderConfirmInfo implements Serializable {
    String code;
    String createTime;
    double price;
    double saveMoney;
    int userId;
    String ffId;

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getPrice() {
        return price;
    }

    public double getSaveMoney() {
        return saveMoney;
    }

    public int getUserId() {
        return userId;
    }

    public String getFfId() {
        return ffId;
    }
}
