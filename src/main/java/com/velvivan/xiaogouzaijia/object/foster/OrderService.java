/*
 * Describes one service line: a name, a double price, an int times count, an isFixed code, and
 * lower and upper limits. Only times has a setter, and setTimes stores the given int as it is,
 * with no comparison against lowerLimit or upperLimit.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class OrderService {
    int times;
    double price;
    String sname;
    int isFixed;
    int lowerLimit;
    int upperLimit;

    public int getTimes() {
        return times;
    }

    public double getPrice() {
        return price;
    }

    public String getSname() {
        return sname;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public int getLowerLimit() {
        return lowerLimit;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
