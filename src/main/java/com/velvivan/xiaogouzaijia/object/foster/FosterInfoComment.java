/*
 * Holds one page of comments for a family, together with its tag list and aggregate scores. It
 * extends BaseResponse. Paging state (pageNum, pageSize, overPage) and totalComments sit beside
 * the list, so a caller can decide whether to request another page. The type only stores values
 * and computes nothing from the comments.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

public class FosterInfoComment extends BaseResponse {

    /**
     * Stored as float, while the three detailed scores below are doubles.
     */
    float grade;
    /**
     * The family id is an int here, whereas FosterFamilyInfo keeps ffId as a String.
     */
    int ffId;
    int overPage;
    int pageNum;
    int pageSize;
    List<TagInfo> tagList;
    /**
     * Returned exactly as stored by its getter, so it is null when never set.
     */
    List<FosterCommentInfo> commentsList;



    double attScore;//态度
    double envScore ;//环境
    /**
     * Set independently of commentsList, so it can differ from the number of comments on the
     * current page.
     */
    int totalComments;
    double commScore ;//综合
    public double getAttScore() {
        return attScore;
    }

    public void setAttScore(double attScore) {
        this.attScore = attScore;
    }

    public double getEnvScore() {
        return envScore;
    }

    public void setEnvScore(double envScore) {
        this.envScore = envScore;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public double getCommScore() {
        return commScore;
    }

    public void setCommScore(double commScore) {
        this.commScore = commScore;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public int getOverPage() {
        return overPage;
    }

    public void setOverPage(int overPage) {
        this.overPage = overPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<TagInfo> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagInfo> tagList) {
        this.tagList = tagList;
    }

    public List<FosterCommentInfo> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<FosterCommentInfo> commentsList) {
        this.commentsList = commentsList;
    }
}
