/*
 * One household item option: name, id, plain and checked icons, and an int have flag. have is the
 * only field with a setter, so toggling ownership changes that field alone.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import java.io.Serializable;

public class FamGood implements Serializable {
    String itemName;
    int have;
    String iconChecked;
    String icon;
    String itemId;

    public String getItemName() {
        return itemName;
    }

    public int getHave() {
        return have;
    }

    public String getIconChecked() {
        return iconChecked;
    }

    public String getIcon() {
        return icon;
    }

    public String getItemId() {
        return itemId;
    }

    public void setHave(int have) {
        this.have = have;
    }
}
