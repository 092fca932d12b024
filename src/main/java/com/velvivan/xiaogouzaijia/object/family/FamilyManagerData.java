/*
 * Holds a name, a description and a value as three read-only strings. Nothing here checks or
 * converts the value.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyManagerData implements Serializable {
    String name;
    String desc;
    String value;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }
}
