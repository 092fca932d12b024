/*
 * Serializable record of eight values, a double scale, two ints and five strings, readable only
 * through getters. No setters exist, so these methods never change an instance.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;

public class Banner implements Serializable {
    double scale;
    String image;
    String skipUrl;
    String title;
    String des;
    int canClose;
    String code;
    int position;

    public double getScale() {
        return scale;
    }

    public String getImage() {
        return image;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public int getCanClose() {
        return canClose;
    }

    public String getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }
}
