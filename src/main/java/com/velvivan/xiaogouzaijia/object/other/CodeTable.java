/*
 * A mutable pair of key and name strings, each readable and settable, null until set.
 */
package com.velvivan.xiaogouzaijia.object.other;

public class CodeTable {
    String key;
    String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
