/*
 * Holds one comment on an order: text, an overall grade, four per-aspect grades, reply text and
 * time, a create time, ids, and photo, reply photo and tag lists. Every member is a private field
 * with a plain getter and setter, so no method checks ranges or fills defaults. Unset lists read
 * as null and unset ints as 0. The class is Serializable, so at run time every element in its
 * lists must also be Serializable for serialization to succeed.
 */
package com.velvivan.xiaogouzaijia.object.order;

import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.image.Album;

import java.io.Serializable;
import java.util.List;

/**
 * 宠主评价内容
 */
public class OrderCommInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
     * removing members makes instances serialized earlier unreadable.
     */
    private int orderId;
    private int orderCommId;
    private String ffId;
    private String content;
    /**
     * The overall grade is a double, so a fractional value such as 4.5 is kept. The four aspect
     * grades are int and hold only whole numbers.
     */
    private double grade;
    private String replyContent;
    private String replyTime;
    private String face;
    private String petId;
    /**
     * photoResults and replyPhotoResults are separate lists of the same element type. Their
     * setters store the given list by reference without copying it.
     */
    private List<Album> photoResults;
    private List<Album> replyPhotoResults;

    /**
     * tagInfoResults is null until set, so callers iterating it must check for null first.
     */
    private List<TagInfo> tagInfoResults;
    private int gradeEnv;
    private int gradeManner;
    private int gradeServe;
    private int gradeComm;

    /**
     * The getter returns the stored list itself, so adding to or removing from the returned list
     * changes this object's state.
     */
    public List<Album> getReplyPhotoResults() {
        return replyPhotoResults;
    }

    public void setReplyPhotoResults(List<Album> replyPhotoResults) {
        this.replyPhotoResults = replyPhotoResults;
    }

    public List<Album> getPhotoResults() {
        return photoResults;
    }

    public void setPhotoResults(List<Album> photoResults) {
        this.photoResults = photoResults;
    }

    public int getOrderCommId() {
        return orderCommId;
    }

    public void setOrderCommId(int orderCommId) {
        this.orderCommId = orderCommId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getGradeEnv() {
        return gradeEnv;
    }

    public void setGradeEnv(int gradeEnv) {
        this.gradeEnv = gradeEnv;
    }

    public int getGradeManner() {
        return gradeManner;
    }

    public void setGradeManner(int gradeManner) {
        this.gradeManner = gradeManner;
    }

    public int getGradeServe() {
        return gradeServe;
    }

    public void setGradeServe(int gradeServe) {
        this.gradeServe = gradeServe;
    }

    public int getGradeComm() {
        return gradeComm;
    }

    public void setGradeComm(int gradeComm) {
        this.gradeComm = gradeComm;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }

    /**
     * 评论时间
     */
    private String createTime;
    /**
     * userId and createTime are declared after the first accessors. Their position among the
     * methods has no effect on behaviour.
     */
    private int userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public double getGrade() {
        return grade;
    }

    public void setGrade(double grade) {
        this.grade = grade;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<TagInfo> getTagInfoResults() {
        return tagInfoResults;
    }

    public void setTagInfoResults(List<TagInfo> tagInfoResults) {
        this.tagInfoResults = tagInfoResults;
    }
}
