/*
 * Collects the values for creating an order: user id, session, product key and type, an int
 * quantity, and amount and payable as strings. It has setters and no getters, so only reflection
 * or same-package code reads its fields. amount and payable stay text in whatever format the
 * caller passes.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class OrderCreate {
    String userId;
    String session;
    String productKey;
    String productType;
    int quantity;
    String amount;
    String payable;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }
}
