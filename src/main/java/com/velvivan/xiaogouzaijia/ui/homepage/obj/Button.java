/*
 * Serializable record of four strings and the int noShare, each read through a getter, with no
 * setters.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;

public class Button implements Serializable {
    String image;
    String title;
    String des;
    String skipUrl;
    int noShare;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public int getNoShare() {
        return noShare;
    }
}
