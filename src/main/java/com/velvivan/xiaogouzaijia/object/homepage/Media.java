/*
 * Serializable holder for a media URL, a cover string and an int cover scale. Setters store values
 * unchecked, while HomeMedia keeps its similar coverScale as a String.
 */
package com.velvivan.xiaogouzaijia.object.homepage;

import java.io.Serializable;

public class Media implements Serializable {

    String medCover;
    int medCoverScale;
    String medUrl;
    public String getMedCover() {
        return medCover;
    }

    public void setMedCover(String medCover) {
        this.medCover = medCover;
    }

    public int getMedCoverScale() {
        return medCoverScale;
    }

    public void setMedCoverScale(int medCoverScale) {
        this.medCoverScale = medCoverScale;
    }

    public String getMedUrl() {
        return medUrl;
    }

    public void setMedUrl(String medUrl) {
        this.medUrl = medUrl;
    }
}
