/*
 * A write-only entry in OrderSubPet's services: an int stype, an sname, a double price and a times
 * count, each 0 or null by default.
 */
package com.velvivan.xiaogouzaijia.object.order;

public class OrderService {
    int stype;
    String sname;
    double price;
    int times;

    public void setStype(int stype) {
        this.stype = stype;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
