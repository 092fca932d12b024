/*
 * One entry in a list of followed users: face, ffName, name, identity, userId, an attentionState
 * int and a DiaryAlbums list. attentionState is the only field with a setter, so it alone can
 * change in place after the entry is filled.
 */
package com.velvivan.xiaogouzaijia.object.personal;

import java.util.List;

public class Attention {
    String face;
    String ffName;
    String name;
    int attentionState;
    /**
     * The getter returns this list itself, or null if none was assigned.
     */
    List<DiaryAlbums> diaryAlbums;
    int userId;
    String identity;

    public String getFace() {
        return face;
    }

    public String getFfName() {
        return ffName;
    }

    public String getName() {
        return name;
    }

    public int getAttentionState() {
        return attentionState;
    }

    public List<DiaryAlbums> getDiaryAlbums() {
        return diaryAlbums;
    }

    public int getUserId() {
        return userId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setAttentionState(int attentionState) {
        this.attentionState = attentionState;
    }
}
