/*
 * A write-only payload for a pet comment on an order: text, an int grade, order and pet ids, plus
 * photo and tag data passed in as strings. Any encoding of those strings is done by the caller.
 */
package com.velvivan.xiaogouzaijia.object.order;

public class CommenPetInfo {
    String photosJson;
    String content;
    int grade;
    int orderId;
    String tagInfoJson;
    int petId;

    public void setPhotosJson(String photosJson) {
        this.photosJson = photosJson;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setTagInfoJson(String tagInfoJson) {
        this.tagInfoJson = tagInfoJson;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }
}
