/*
 * Serializable record of four strings, each named with an s prefix that the getters keep, such as
 * getsImage.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;

public class Subject implements Serializable {
    String sImage;
    String sDes;
    String sTitle;
    String sSkipUrl;

    public String getsImage() {
        return sImage;
    }

    public String getsDes() {
        return sDes;
    }

    public String getsTitle() {
        return sTitle;
    }

    public String getsSkipUrl() {
        return sSkipUrl;
    }
}
