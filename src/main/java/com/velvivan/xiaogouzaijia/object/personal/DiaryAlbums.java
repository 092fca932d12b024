/*
 * A serializable, read-only pair of original and content strings, both null unless assigned.
 */
package com.velvivan.xiaogouzaijia.object.personal;

import java.io.Serializable;

public class DiaryAlbums implements Serializable {
    String original;
    String content;

    public String getOriginal() {
        return original;
    }

    public String getContent() {
        return content;
    }
}
