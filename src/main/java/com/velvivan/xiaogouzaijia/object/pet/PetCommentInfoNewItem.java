/*
 * A read-only single pet comment: text, a time string, ffName, uFace and an Album photo list.
 * userId is kept as a String here, unlike the int ids in other records.
 */
package com.velvivan.xiaogouzaijia.object.pet;

import com.velvivan.xiaogouzaijia.object.image.Album;

import java.util.List;

public class PetCommentInfoNewItem {
    List<Album> photoResults;
    String ffName;
    String commentsTime;
    String content;
    String uFace;
    String userId;

    public List<Album> getPhotoResults() {
        return photoResults;
    }

    public String getFfName() {
        return ffName;
    }

    public String getCommentsTime() {
        return commentsTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * The getter name keeps the lower-case u of the uFace field, so any code that maps by getter
     * name sees getuFace.
     */
    public String getuFace() {
        return uFace;
    }

    public String getUserId() {
        return userId;
    }
}
