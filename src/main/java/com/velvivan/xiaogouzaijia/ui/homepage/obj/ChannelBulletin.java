/*
 * Serializable record of three strings and the ints isShow and isRedirect, each read through a
 * getter, with no setters.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;

public class ChannelBulletin implements Serializable {
    int isShow;
    String title;
    String content;
    String link;
    int isRedirect;

    public int getIsShow() {
        return isShow;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public int getIsRedirect() {
        return isRedirect;
    }
}
