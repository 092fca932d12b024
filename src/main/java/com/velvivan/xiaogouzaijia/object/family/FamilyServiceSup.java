/*
 * Response extending BaseResponse that describes one service through five Strings (shortnameUrl,
 * feeName, serviceStatus, expireday, remaindays) plus a list of FamilyServiceSupFeePackages. Every
 * accessor passes values through unchanged, and the list is stored by reference.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

/**
 * 获取职人服务(补充)
 */

public class FamilyServiceSup extends BaseResponse {
    String shortnameUrl;
    String feeName;
    String serviceStatus;
    /**
     * expireday, remaindays and serviceStatus share names and String types with FamilyManagerFee.
     * No conversion between the two classes exists here, so moving data between them means copying
     * field by field.
     */
    String expireday;
    String remaindays;
    List<FamilyServiceSupFeePackages> feePackages;

    public String getExpireday() {
        return expireday;
    }

    public void setExpireday(String expireday) {
        this.expireday = expireday;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getRemaindays() {
        return remaindays;
    }

    public void setRemaindays(String remaindays) {
        this.remaindays = remaindays;
    }

    public String getShortnameUrl() {
        return shortnameUrl;
    }

    public void setShortnameUrl(String shortnameUrl) {
        this.shortnameUrl = shortnameUrl;
    }

    public List<FamilyServiceSupFeePackages> getFeePackages() {
        return feePackages;
    }

    public void setFeePackages(List<FamilyServiceSupFeePackages> feePackages) {
        this.feePackages = feePackages;
    }
}
