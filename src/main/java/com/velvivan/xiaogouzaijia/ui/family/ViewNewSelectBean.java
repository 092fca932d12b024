/*
 * Serializable record of one chosen video. VideoNewCutActivity reads it from the "serializable"
 * extra and uses path as the retriever source and duration as the seek bar maximum. Setters fill
 * all six fields, but only path and duration have getters.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import java.io.Serializable;

public class ViewNewSelectBean implements Serializable {
    long _id;
    String name;
    String path;
    int width;
    int height;
    long duration;

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
