/*
 * Wraps a single path string with a plain getter and setter.
 */
package com.velvivan.xiaogouzaijia.object.story;

public class ImagePath {
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
