/*
 * Holds identity verification data: real name, id number, and strings for the front and back of an
 * id card and for a portrait. Each field has a matching getter and setter with no validation, so
 * an empty or malformed id number passes through unchanged.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import java.io.Serializable;

public class RealNameAuth implements Serializable {
    String idCardFront;
    String idCardBack;
    String portrait;
    String realName;
    String idNo;

    public String getIdCardBack() {
        return idCardBack;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
