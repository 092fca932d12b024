/*
 * A read-only line of a foster order: price, count, pet name and logo, ptId, birthday and the
 * selected and chick flags, which read false until assigned.
 */
package com.velvivan.xiaogouzaijia.object.order;

public class OrderFosterInfo {
    double price;
    int count;
    String petName;
    String petLogoUrl;
    boolean selected;
    boolean chick;
    int ptId;
    String birthday;

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public String getPetName() {
        return petName;
    }

    public String getPetLogoUrl() {
        return petLogoUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChick() {
        return chick;
    }

    public int getPtId() {
        return ptId;
    }

    public String getBirthday() {
        return birthday;
    }
}
