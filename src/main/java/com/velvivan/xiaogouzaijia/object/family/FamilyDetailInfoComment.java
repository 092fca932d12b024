/*
 * Carries one comment entry: face and name, comment text and grade, creation time, an order day
 * count, a pet name and two int flags. Accessors read and write the fields directly.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyDetailInfoComment implements Serializable {
    String createTime;

    /**
     * hasTip and isAnony are ints rather than booleans, so any int value passes through unchanged
     * and nothing here limits them.
     */
    int hasTip;

    String face;
    int isAnony;
    String name;
    String ocContent;
    /**
     * ocGrade is a string, so any numeric use requires the caller to parse it and handle a null or
     * non-numeric value.
     */
    String ocGrade;
    /**
     * orderDays is a plain int with no range check; it reads 0 until set.
     */
    int orderDays;
    String petName;

    public int getHasTip() {
        return hasTip;
    }

    public void setHasTip(int hasTip) {
        this.hasTip = hasTip;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getIsAnony() {
        return isAnony;
    }

    public void setIsAnony(int isAnony) {
        this.isAnony = isAnony;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOcContent() {
        return ocContent;
    }

    public void setOcContent(String ocContent) {
        this.ocContent = ocContent;
    }

    public String getOcGrade() {
        return ocGrade;
    }

    public void setOcGrade(String ocGrade) {
        this.ocGrade = ocGrade;
    }

    public int getOrderDays() {
        return orderDays;
    }

    public void setOrderDays(int orderDays) {
        this.orderDays = orderDays;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }
}
