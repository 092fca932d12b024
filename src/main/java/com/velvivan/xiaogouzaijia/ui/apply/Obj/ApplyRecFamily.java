/*
 * Holds one recommended-family entry as Serializable data: seven strings, an int sort and a double
 * imageScale, each read and written through a getter and setter pair with no checks or logic in
 * between.
 */
package com.velvivan.xiaogouzaijia.ui.apply.Obj;

import java.io.Serializable;

public class ApplyRecFamily implements Serializable {
    String image;
    String url;
    String uFace;
    String uNickName;
    String ffName;
    String content;
    String ffId;
    /**
     * Defaults to 0 when never set, since no constructor or initializer assigns it.
     */
    int sort;
    /**
     * Defaults to 0.0 when never set, so a missing value reaches callers as zero, not null.
     */
    double imageScale;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public String getFfName() {
        return ffName;
    }

    public void setFfName(String ffName) {
        this.ffName = ffName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getImageScale() {
        return imageScale;
    }

    public void setImageScale(double imageScale) {
        this.imageScale = imageScale;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getuFace() {
        return uFace;
    }

    public void setuFace(String uFace) {
        this.uFace = uFace;
    }

    public String getuNickName() {
        return uNickName;
    }

    public void setuNickName(String uNickName) {
        this.uNickName = uNickName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
