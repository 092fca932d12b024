/*
 * Holds the doubles amount, price, perferential and perferentialPrice, plus a perferentialType
 * string. Nothing here derives perferentialPrice from the other values; each is read exactly as
 * stored.
 */
package com.velvivan.xiaogouzaijia.object.goods;

import java.io.Serializable;

public class Insurance implements Serializable {
    double amount;
    double price;
    String perferentialType;
    double perferential;
    double perferentialPrice;

    public double getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }

    public String getPerferentialType() {
        return perferentialType;
    }

    public double getPerferential() {
        return perferential;
    }

    public double getPerferentialPrice() {
        return perferentialPrice;
    }
}
