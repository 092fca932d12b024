/*
 * Groups tags into three lists: pet, family and album. Each getter returns its list exactly as
 * stored, so any list that was never set is null; none is created by default.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.util.List;

public class TagList {
    List<TagInfo> petTag;
    List<TagInfo> ffTag;
    List<TagInfo> albumTag;

    public List<TagInfo> getPetTag() {
        return petTag;
    }

    public void setPetTag(List<TagInfo> petTag) {
        this.petTag = petTag;
    }

    public List<TagInfo> getFfTag() {
        return ffTag;
    }

    public void setFfTag(List<TagInfo> ffTag) {
        this.ffTag = ffTag;
    }

    public List<TagInfo> getAlbumTag() {
        return albumTag;
    }

    public void setAlbumTag(List<TagInfo> albumTag) {
        this.albumTag = albumTag;
    }

}
