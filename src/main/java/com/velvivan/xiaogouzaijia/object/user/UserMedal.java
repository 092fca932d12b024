/*
 * Pairs a medal id with its image string in a serializable bean so it can be passed whole; the id
 * defaults to 0.
 */
package com.velvivan.xiaogouzaijia.object.user;

import java.io.Serializable;

public class UserMedal implements Serializable {
    String image;
    int medalId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMedalId() {
        return medalId;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

}
