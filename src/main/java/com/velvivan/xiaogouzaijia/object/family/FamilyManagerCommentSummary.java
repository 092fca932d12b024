/*
 * Serializable summary holding one int, totalComments, and four Strings: envScore, attScore,
 * commScore and grade. Each is read and written through plain accessors.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

/**
 * 职人管理 评论汇总
 */

public class FamilyManagerCommentSummary implements Serializable {

    int totalComments;
    /**
     * The three score fields and grade are Strings, so nothing here guarantees they parse as
     * numbers. totalComments, the only int, defaults to 0.
     */
    String envScore;
    String attScore;
    String grade;
    String commScore;

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public String getEnvScore() {
        return envScore;
    }

    public void setEnvScore(String envScore) {
        this.envScore = envScore;
    }

    public String getAttScore() {
        return attScore;
    }

    public void setAttScore(String attScore) {
        this.attScore = attScore;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCommScore() {
        return commScore;
    }

    public void setCommScore(String commScore) {
        this.commScore = commScore;
    }
}
