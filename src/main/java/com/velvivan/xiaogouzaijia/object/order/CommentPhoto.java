/*
 * Pairs a photo string with a scale. Scale has no accessor, so only same-package code reads or
 * sets it.
 */
package com.velvivan.xiaogouzaijia.object.order;

import java.io.Serializable;

public class CommentPhoto implements Serializable{
    String photo;
    double scale;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
