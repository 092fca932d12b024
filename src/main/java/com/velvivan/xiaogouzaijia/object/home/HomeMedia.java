/*
 * Serializable holder for one media entry, with private int id and dairyId plus media, cover and
 * coverScale strings. Setters store values as given with no checks, so null strings and zero ids
 * pass through. coverScale is a String here, while Media keeps its scale as an int.
 */
package com.velvivan.xiaogouzaijia.object.home;

import java.io.Serializable;

public class HomeMedia implements Serializable {

    private String cover;
    private String coverScale;
    private int dairyId;
    private int id;
    private String media;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverScale() {
        return coverScale;
    }

    public void setCoverScale(String coverScale) {
        this.coverScale = coverScale;
    }

    public int getDairyId() {
        return dairyId;
    }

    public void setDairyId(int dairyId) {
        this.dairyId = dairyId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
