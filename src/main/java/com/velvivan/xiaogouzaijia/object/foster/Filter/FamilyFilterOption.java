/*
 * Holds one filter choice: an int value, plus key, name, description, checked and unchecked icon
 * URLs, and tips. Only value has a setter, so it is the one field a caller can change once the
 * object is filled.
 */
package com.velvivan.xiaogouzaijia.object.foster.Filter;

import java.io.Serializable;

public class FamilyFilterOption implements Serializable {
    int value;
    String key;
    String name;
    String desc;
    String checkedIcon;
    String uncheckedIcon;
    String tips;

    public int getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCheckedIcon() {
        return checkedIcon;
    }

    public String getUncheckedIcon() {
        return uncheckedIcon;
    }

    public String getTips() {
        return tips;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
