/*
 * Pairs an int value with a name and a key string. Value and name have setters, while key can only
 * be read.
 */
package com.velvivan.xiaogouzaijia.object.foster.Filter;

import java.io.Serializable;

public class FilterKeyValue implements Serializable {
    int value;
    String name;
    String key;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }
}
