/*
 * Describes one label with a name, an icon URL, an int label id and an int isShow code. Every
 * field has both a getter and a setter, so labels can be built or changed in code. isShow is an
 * int, not a boolean.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class FosterLabel implements Serializable {
    int isShow;
    String labelName;
    String labelIcon;
    int labelId;

    public int getIsShow() {
        return isShow;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }
}
