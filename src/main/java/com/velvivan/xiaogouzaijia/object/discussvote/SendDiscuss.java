/*
 * Gathers a discussion post: content, an anonymous flag, attached StoryPhoto photos, and the vote
 * and vote item ids. Callers fill it with setters and read it with getters, with no checks in
 * between.
 */
package com.velvivan.xiaogouzaijia.object.discussvote;

import com.velvivan.xiaogouzaijia.object.story.StoryPhoto;

import java.util.List;

public class SendDiscuss {
    String content;
    /**
     * anonymous is an int flag rather than a boolean, and it stays 0 unless set.
     */
    int anonymous;
    List<StoryPhoto> photos;
    String voteItemId;
    String voteId;

    public int getAnonymous() {
        return anonymous;
    }

    public List<StoryPhoto> getPhotos() {
        return photos;
    }

    public String getVoteItemId() {
        return voteItemId;
    }

    public String getContent() {
        return content;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setPhotos(List<StoryPhoto> photos) {
        this.photos = photos;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setVoteItemId(String voteItemId) {
        this.voteItemId = voteItemId;
    }
}
