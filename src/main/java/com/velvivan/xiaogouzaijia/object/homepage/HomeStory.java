/*
 * Serializable record for a story: ids, names, a date string, text, counts and flags, each behind
 * a plain getter and setter with no checks. Its fields are a subset of FosterStoryDetail's plus
 * face, and no code here converts between the two classes.
 */
package com.velvivan.xiaogouzaijia.object.homepage;

import java.io.Serializable;

public class HomeStory implements Serializable {
    /**
     * Stored as an int, and setIsPraised accepts any value, so the meaning of zero and nonzero
     * rests with callers.
     */
    int isPraised;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    /**
     * Fixed explicitly, so compatible edits to the class do not change the serialization stream
     * ID. Changing this number makes earlier serialized HomeStory data fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 446337274763593126L;

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    int storyId;
    String dateTime;
    String uname;
    int isPublic;
    int commentCount;
    String content;
    String title;
    int userId;
    /**
     * face is the one field here that FosterStoryDetail lacks; that class has uface and ffface
     * strings but no face.
     */
    String face;

    public int getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    int orderId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public String getFfname() {
        return ffname;
    }

    public void setFfname(String ffname) {
        this.ffname = ffname;
    }

    int ffId;
    String ffname;

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    int praiseCount;


    /**
     * Plain ints with no constraint, same-named as the pair in FosterStoryDetail.
     */
    int sort;
    int flags;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }


}
