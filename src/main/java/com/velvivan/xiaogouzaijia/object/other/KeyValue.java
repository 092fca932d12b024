/*
 * A serializable, mutable entry with a key, a value, a lable string and an int position, each with
 * its own getter and setter.
 */
package com.velvivan.xiaogouzaijia.object.other;

import java.io.Serializable;

public class KeyValue implements Serializable {
    String value;
    String lable;
    String key;
    /**
     * Defaults to 0. Nothing here keeps it unique or within the bounds of any list, so callers
     * must set it.
     */
    int position;

    public String getValue() {
        return value;
    }

    public String getLable() {
        return lable;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
