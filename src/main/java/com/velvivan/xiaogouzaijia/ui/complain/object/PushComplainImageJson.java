/*
 * Pairs two image strings, original and scale, which the only constructor requires together; there
 * is no no-argument constructor, and the setters can replace either value afterwards.
 */
package com.velvivan.xiaogouzaijia.ui.complain.object;

public class PushComplainImageJson {
    String  original;
    String  scale;

    public PushComplainImageJson(String original, String scale) {
        this.original = original;
        this.scale = scale;
    }

    public String getOriginal() {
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
