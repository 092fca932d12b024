/*
 * Describes one family photo: a media url and a url, a double scale, a cover flag, tag, big image,
 * id and position. Setters cover the cover flag, scale, url, media url, tag and position, so those
 * fields can change after the object is built.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo;

import java.io.Serializable;

public class FamPhoto implements Serializable {
    String mediaUrl;
    String url;
    double scale;
    /**
     * isCover is a per-photo int flag. Nothing here clears it on the other photos, so moving the
     * cover means calling setIsCover on each affected photo.
     */
    int isCover;
    String tag;
    String bigImage;
    int id;
    int position;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getUrl() {
        return url;
    }

    public double getScale() {
        return scale;
    }

    public int getIsCover() {
        return isCover;
    }

    public String getTag() {
        return tag;
    }

    public String getBigImage() {
        return bigImage;
    }

    public int getId() {
        return id;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
