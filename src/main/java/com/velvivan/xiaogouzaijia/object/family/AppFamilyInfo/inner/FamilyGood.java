/*
 * Groups FamGood items under a group id and name, with an int itemShow value. getItems returns the
 * held list itself, so changes made to it show in this object.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import java.io.Serializable;
import java.util.List;

public class FamilyGood implements Serializable {
    List<FamGood> items;
    String itemGroupId;
    String itemGroupName;
    int itemShow;

    public List<FamGood> getItems() {
        return items;
    }

    public String getItemGroupId() {
        return itemGroupId;
    }

    public String getItemGroupName() {
        return itemGroupName;
    }

    public int getItemShow() {
        return itemShow;
    }
}
