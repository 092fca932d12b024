/*
 * Serializable, read-only pet reference holding a face image, an int sex code and a pet id, with
 * no setters.
 */
package com.velvivan.xiaogouzaijia.object.story;

import java.io.Serializable;

public class StoryToPet implements Serializable {
    String face;
    int sex;
    int petId;

    public String getFace() {
        return face;
    }

    public int getSex() {
        return sex;
    }

    public int getPetId() {
        return petId;
    }
}
