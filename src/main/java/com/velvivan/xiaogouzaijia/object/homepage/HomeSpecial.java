/*
 * Holds four read-only strings for a home-page special; with no setters, they stay null unless
 * same-package code or reflection assigns them.
 */
package com.velvivan.xiaogouzaijia.object.homepage;

public class HomeSpecial {
    String des;
    String title;
    String uri;
    String image;

    public String getDes() {
        return des;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getImage() {
        return image;
    }
}
