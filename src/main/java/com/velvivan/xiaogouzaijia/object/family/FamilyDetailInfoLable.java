/*
 * Holds a label name and an image string, both read-only.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyDetailInfoLable implements Serializable {
    String labelName;
    String image;

    public String getLabelName() {
        return labelName;
    }

    public String getImage() {
        return image;
    }
}
