/*
 * Wraps one content string that the methods here can set but not read.
 */
package com.velvivan.xiaogouzaijia.object.initallserver;

public class Content {
    String content;

    public void setContent(String content) {
        this.content = content;
    }
}
