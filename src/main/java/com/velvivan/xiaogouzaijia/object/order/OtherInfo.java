/*
 * A serializable, read-only extra line of an order: content, a unit price, times and a total. The
 * total is stored rather than computed, so price 10.0 with times 3 does not by itself give a total
 * of 30.0.
 */
package com.velvivan.xiaogouzaijia.object.order;

import java.io.Serializable;

public class OtherInfo implements Serializable {
    String content;
    double price;
    int times;
    double total;

    public String getContent() {
        return content;
    }

    public double getPrice() {
        return price;
    }

    public int getTimes() {
        return times;
    }

    public double getTotal() {
        return total;
    }
}
