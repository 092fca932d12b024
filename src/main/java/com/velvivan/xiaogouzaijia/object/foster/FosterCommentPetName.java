/*
 * Wraps a single petPbName string so a review's petList holds one object per pet; Serializable so
 * it can cross Java serialization.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class FosterCommentPetName implements Serializable {

    String petPbName;

    public String getPetPbName() {
        return petPbName;
    }

    public void setPetPbName(String petPbName) {
        this.petPbName = petPbName;
    }
}
