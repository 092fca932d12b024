/*
 * Serializable holder of share data: thumb, default content URL, path, user name, title and
 * description. In this class title and description can only be set, thumb can only be read, and
 * path, user name and default content URL can be both set and read.
 */
package com.velvivan.xiaogouzaijia.ui.other;

import java.io.Serializable;

public class MpSahreInfo implements Serializable {
    String thumb;
    String defaultcontentUrl;
    String path;
    String userName;
    String title;
    String description;

    public String getThumb() {
        return thumb;
    }

    public String getDefaultcontentUrl() {
        return defaultcontentUrl;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDefaultcontentUrl(String defaultcontentUrl) {
        this.defaultcontentUrl = defaultcontentUrl;
    }
}
