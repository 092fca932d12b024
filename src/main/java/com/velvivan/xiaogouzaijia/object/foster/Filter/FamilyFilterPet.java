/*
 * Holds one pet entry for filtering: int pId and value, plus pName, pface, key and pbName strings.
 * Every field has a setter, so an entry can be built entirely in code. pbName has no getter, so a
 * name set there is reachable only from this package or by reflection.
 */
package com.velvivan.xiaogouzaijia.object.foster.Filter;

import java.io.Serializable;

public class FamilyFilterPet implements Serializable {
    int pId;
    int value;
    String pName;
    String pface;
    String key;
    String pbName;

    public int getpId() {
        return pId;
    }

    public int getValue() {
        return value;
    }

    public String getpName() {
        return pName;
    }

    public String getPface() {
        return pface;
    }

    public String getKey() {
        return key;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPbName(String pbName) {
        this.pbName = pbName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public void setPface(String pface) {
        this.pface = pface;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }
}
