/*
 * Serializable, read-only pair of a face image String and an int sex code, and it is the element
 * type of LinkStoryInfo.petResults.
 */
package com.velvivan.xiaogouzaijia.object.story;

import java.io.Serializable;

public class LikeStoryPetInfo implements Serializable {
    String face;
    int sex;

    public String getFace() {
        return face;
    }

    public int getSex() {
        return sex;
    }
}
