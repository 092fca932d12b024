/*
 * A BaseModel record of a channel type, adding an id and a type string, both read-only, and a
 * selection flag that callers can change.
 */
package com.velvivan.xiaogouzaijia.object.init;

import com.velvivan.xiaogouzaijia.sqltools.BaseModel;

public class ChannelType extends BaseModel {
    int isChoose;
    int typeId;
    String type;

    public int getTypeId() {
        return typeId;
    }

    /**
     * The flag is an int, not a boolean. This returns the raw value, 0 by default, so callers
     * compare it against a number.
     */
    public int isChoose() {
        return isChoose;
    }

    public String getType() {
        return type;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }
}
