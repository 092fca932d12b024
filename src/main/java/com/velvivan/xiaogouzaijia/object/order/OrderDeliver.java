/*
 * The write-only delivery part of an order: a double price and an int times, both 0 until set.
 */
package com.velvivan.xiaogouzaijia.object.order;

public class OrderDeliver {
    double price;
    int times;

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
