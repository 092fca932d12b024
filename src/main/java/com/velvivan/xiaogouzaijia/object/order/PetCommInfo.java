/*
 * A serializable, read-only pet comment: text, a face string, an Album list and a TagInfo list.
 * Java serialization writes both lists, so their elements must be serializable for it to succeed.
 */
package com.velvivan.xiaogouzaijia.object.order;

import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.image.Album;

import java.io.Serializable;
import java.util.List;

public class PetCommInfo implements Serializable {
    List<Album> pcAlbumsResults;
    String content;
    List<TagInfo> tagInfoResults;
    String face;

    public List<Album> getPcAlbumsResults() {
        return pcAlbumsResults;
    }

    public String getContent() {
        return content;
    }

    public List<TagInfo> getTagInfoResults() {
        return tagInfoResults;
    }

    public String getFace() {
        return face;
    }
}
