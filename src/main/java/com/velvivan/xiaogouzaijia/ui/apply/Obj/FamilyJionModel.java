/*
 * A mutable triple of an int type, a title and a description, with plain getters and setters and
 * no check on the range of type.
 */
package com.velvivan.xiaogouzaijia.ui.apply.Obj;

public class FamilyJionModel {
    int type;
    String title;
    String desc;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
