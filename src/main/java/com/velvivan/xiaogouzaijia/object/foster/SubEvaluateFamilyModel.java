/*
 * Carries an evaluation of a foster family for an order: three float grades, a text, a session
 * value, chosen tags and attached photos. getTagInfos creates and stores an empty list the first
 * time it finds none. Callers can therefore add tags straight to the returned list, and every
 * later call returns that same list. The photo list has no such default and can come back as null.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.story.StoryPhoto;

import java.util.ArrayList;
import java.util.List;

public class SubEvaluateFamilyModel {
    float gradeEnv;
    float gradeServe;
    float gradeComm;
    String content;
    String orderId;

    String session;
    /**
     * Created empty on first read when unset; setting null resets it so the next read creates a
     * fresh list.
     */
    List<TagInfo> tagInfos;

    /**
     * Returned exactly as stored, so it is null until set, unlike tagInfos.
     */
    List<StoryPhoto> commentsAlbumsDto;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getGradeComm() {
        return gradeComm;
    }

    public void setGradeComm(float gradeComm) {
        this.gradeComm = gradeComm;
    }

    public float getGradeEnv() {
        return gradeEnv;
    }

    public void setGradeEnv(float gradeEnv) {
        this.gradeEnv = gradeEnv;
    }

    public float getGradeServe() {
        return gradeServe;
    }

    public void setGradeServe(float gradeServe) {
        this.gradeServe = gradeServe;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public List<StoryPhoto> getCommentsAlbumsDto() {
        return commentsAlbumsDto;
    }

    public void setCommentsAlbumsDto(List<StoryPhoto> commentsAlbumsDto) {
        this.commentsAlbumsDto = commentsAlbumsDto;
    }

    public List<TagInfo> getTagInfos() {
        // Storing the new list in the field lets items a caller adds to it persist in this object.
        if(null==tagInfos){
            tagInfos=new ArrayList<>();
        }
        return tagInfos;
    }

    public void setTagInfos(List<TagInfo> tagInfos) {
        this.tagInfos = tagInfos;
    }
}
