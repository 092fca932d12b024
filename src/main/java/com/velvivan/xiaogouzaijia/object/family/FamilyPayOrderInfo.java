/*
 * Describes an order to be paid, with a name, a version string, an int order id, and amount and
 * payable as separate doubles. Nothing here computes any difference between amount and payable.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyPayOrderInfo implements Serializable {
    String name;
    double amount;
    double payable;
    String version;
    int orderId;

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public double getPayable() {
        return payable;
    }

    public String getVersion() {
        return version;
    }

    public int getOrderId() {
        return orderId;
    }
}
