/*
 * Holds one album image: an id, a diary id, a scale string and the original image URL, from which
 * the size getters build variant URLs.
 */
package com.velvivan.xiaogouzaijia.ui.channel;

public class ChanelImageAlbum {
    String id;
    int dairyId;
    String scale;


    // 原始url
    String original;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDairyId() {
        return dairyId;
    }

    public void setDairyId(int dairyId) {
        this.dairyId = dairyId;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    /**
     * Each size getter appends a fixed suffix to original; a null original gives the text null
     * followed by the suffix.
     */
    public String getThumbnail() {
        return original + "@!thumbnail";
    }

    public String getSmall() {
        return original + "@!small";
    }

    public String getBig() {
        return original + "@!big";
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getTiny() {
        return original + "@!tiny";
    }
}
