/*
 * Carries one family comment on an order: free text, an overall grade, four per-aspect grades, the
 * order id, and photo and tag data kept as raw JSON strings. Each field has a plain getter and
 * setter with no validation, so an unset int reads as 0 and an unset String as null. Unlike its
 * neighbouring order types it is not Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.velvivan.xiaogouzaijia.object.order;

public class CommentFamilyInfo {

    String content;
    /**
     * All five grades are int, so only whole numbers are stored. No range is enforced here.
     */
    int grade;
    int gradeComm;
    int gradeEnv;
    int gradeManner;
    int gradeServe;
    int orderId;
    /**
     * photosJson and tagInfoJson stay unparsed strings, since nothing in this class converts them.
     * The caller builds or parses the JSON itself.
     */
    String photosJson;
    String tagInfoJson;

    public String getPhotosJson() {
        return photosJson;
    }

    public void setPhotosJson(String photosJson) {
        this.photosJson = photosJson;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGradeComm() {
        return gradeComm;
    }

    public void setGradeComm(int gradeComm) {
        this.gradeComm = gradeComm;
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

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getTagInfoJson() {
        return tagInfoJson;
    }

    public void setTagInfoJson(String tagInfoJson) {
        this.tagInfoJson = tagInfoJson;
    }
}
