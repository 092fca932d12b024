/*
 * Describes one story photo by its compressed URL, its original and scale strings, and a type
 * string that starts as "1".
 */
package com.velvivan.xiaogouzaijia.object.story;

public class StoryPhoto {
    String compressUrl;
    String type = "1";

    String original;
    String scale;

    public String getCompressUrl() {
        return compressUrl;
    }

    public void setCompressUrl(String compressUrl) {
        this.compressUrl = compressUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginal() {
        // A null original is replaced by an empty string and stored, so after this call the field
        // stays non-null until setOriginal(null) is called.
        if (original == null) {
            original = "";
        }
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
