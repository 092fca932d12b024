/*
 * Serializable holder for a name, an int expend value and a list of FilterKeyValue entries.
 */
package com.velvivan.xiaogouzaijia.object.foster.Filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterArea implements Serializable {

    int expend;
    String name;
    List<FilterKeyValue> keyValues;

    public int getExpend() {
        return expend;
    }

    public void setExpend(int expend) {
        this.expend = expend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FilterKeyValue> getKeyValues() {
        // Creates and stores an empty list on first read, so callers never get null and items they
        // add stay in this object. After setKeyValues(null), the next read starts a new empty
        // list.
        if(keyValues == null) keyValues = new ArrayList<>();
        return keyValues;
    }

    public void setKeyValues(List<FilterKeyValue> keyValues) {
        this.keyValues = keyValues;
    }
}
