/*
 * Serializable record of a video's cover path and thumbnail path; the thumbnail has only a getter.
 */
package com.velvivan.xiaogouzaijia.cache;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    String coverPath;
    String thumbnai;

    public String getCoverPath() {
        return coverPath;
    }

    public String getThumbnai() {
        return thumbnai;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
