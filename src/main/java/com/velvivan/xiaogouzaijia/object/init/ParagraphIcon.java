/*
 * Stores one icon pair, a normal and a pressed image reference, plus an int check value, as a
 * BaseModel.
 */
package com.velvivan.xiaogouzaijia.object.init;

import com.velvivan.xiaogouzaijia.sqltools.BaseModel;

public class ParagraphIcon extends BaseModel {
    String icon;
    String iconPressed;
    int iconCheck;

    /**
     * Named like a boolean test but returns the raw int, so callers compare it themselves; it is 0
     * until setIconCheck runs.
     */
    public int isIconCheck() {
        return iconCheck;
    }

    public void setIconCheck(int iconCheck) {
        this.iconCheck = iconCheck;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPressed() {
        return iconPressed;
    }

    public void setIconPressed(String iconPressed) {
        this.iconPressed = iconPressed;
    }

    @Override
    public String toString() {
        return "ParagraphIcon{" +
                "icon='" + icon + '\'' +
                ", iconPressed='" + iconPressed + '\'' +
                ", iconCheck=" + iconCheck +
                '}';
    }
}
