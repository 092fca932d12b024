/*
 * Holds image-picker data as a Serializable object so it can be written out whole: two strings and
 * three picture counters, each with a getter and setter.
 */
package com.velvivan.xiaogouzaijia.object.image;

import java.io.Serializable;

public class ImageItem implements Serializable {

    String extra_data;
    String extra_pick_data;
    int extra_current_pic;
    int extra_last_pic;
    /**
     * Starts at 9 until setExtra_total_pic replaces it, while extra_current_pic and extra_last_pic
     * start at 0 and the strings start at null.
     */
    int extra_total_pic = 9;

    public String getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(String extra_data) {
        this.extra_data = extra_data;
    }

    public String getExtra_pick_data() {
        return extra_pick_data;
    }

    public void setExtra_pick_data(String extra_pick_data) {
        this.extra_pick_data = extra_pick_data;
    }

    public int getExtra_current_pic() {
        return extra_current_pic;
    }

    public void setExtra_current_pic(int extra_current_pic) {
        this.extra_current_pic = extra_current_pic;
    }

    public int getExtra_last_pic() {
        return extra_last_pic;
    }

    public void setExtra_last_pic(int extra_last_pic) {
        this.extra_last_pic = extra_last_pic;
    }

    public int getExtra_total_pic() {
        return extra_total_pic;
    }

    public void setExtra_total_pic(int extra_total_pic) {
        this.extra_total_pic = extra_total_pic;
    }
}
