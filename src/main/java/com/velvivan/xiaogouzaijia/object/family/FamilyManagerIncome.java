/*
 * Totals one month's income as a double amount, the month as text and an int order count. Each
 * defaults to 0 or null when unset.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyManagerIncome implements Serializable {
    double amount;
    String month;
    int orderCount;

    public double getAmount() {
        return amount;
    }

    public String getMonth() {
        return month;
    }

    public int getOrderCount() {
        return orderCount;
    }
}
