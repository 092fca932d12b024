/*
 * Holds a type string, a desciption, content text and an int isFlexible flag. isFlexible is the
 * only field with a setter.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyDetailDrawbackObj implements Serializable {
    String type;
    int isFlexible;
    String desciption;
    String content;

    public String getType() {
        return type;
    }

    public int getIsFlexible() {
        return isFlexible;
    }

    public String getDesciption() {
        return desciption;
    }

    public String getContent() {
        return content;
    }

    public void setIsFlexible(int isFlexible) {
        this.isFlexible = isFlexible;
    }
}
