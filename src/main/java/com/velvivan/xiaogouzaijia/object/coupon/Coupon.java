/*
 * Holds a read-only coupon: id, source id, type, title, description, a double price, and validity
 * start and end as strings. It is serializable, and every field is a primitive or a String, so
 * Java serialization covers the whole object.
 */
package com.velvivan.xiaogouzaijia.object.coupon;

import java.io.Serializable;

public class Coupon implements Serializable {
    int srcId;
    double price;
    String description;
    String title;
    String validityPeriodStart;
    String validityPeriodEnd;
    int type;
    int id;

    public int getSrcId() {
        return srcId;
    }

    public double getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getValidityPeriodStart() {
        return validityPeriodStart;
    }

    public String getValidityPeriodEnd() {
        return validityPeriodEnd;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
