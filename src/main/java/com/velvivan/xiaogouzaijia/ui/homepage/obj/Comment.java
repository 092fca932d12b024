/*
 * Serializable record of uname, userId and content. All three have setters, but userId has no
 * getter, so only uname and content can be read back.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;

public class Comment implements Serializable {
    String uname;
    String userId;
    String content;

    public String getUname() {
        return uname;
    }

    public String getContent() {
        return content;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
