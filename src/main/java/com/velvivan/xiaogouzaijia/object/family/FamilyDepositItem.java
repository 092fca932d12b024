/*
 * One deposit package option with a price, key and notice. isDefault is the only settable field,
 * so choosing a new default means calling setIsDefault on each item.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyDepositItem implements Serializable {
    int isDefault;
    double packagePrice;
    String packageKey;
    String packageNotice;

    public int getIsDefault() {
        return isDefault;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public String getPackageNotice() {
        return packageNotice;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
