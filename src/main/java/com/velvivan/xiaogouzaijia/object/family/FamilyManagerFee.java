/*
 * Serializable record of six String fields, used as the element type of FamilyManager.fees, with
 * plain pass-through accessors.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

/**
 * 职人管理 职人费用
 */

public class FamilyManagerFee implements Serializable {

    /**
     * expireday and remaindays are held independently, and nothing here derives one from the
     * other. They can disagree if set from different sources, and a caller wanting a number must
     * parse remaindays.
     */
    String expireday;
    String feeKey;
    String feeType;
    String remaindays;

    /**
     * serviceStatus is a free String with no set of allowed values defined here. FamilyServiceSup
     * carries a field with the same name and type.
     */
    String serviceStatus;
    String shortName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getFeeKey() {
        return feeKey;
    }

    public void setFeeKey(String feeKey) {
        this.feeKey = feeKey;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getExpireday() {
        return expireday;
    }

    public void setExpireday(String expireday) {
        this.expireday = expireday;
    }

    public String getRemaindays() {
        return remaindays;
    }

    public void setRemaindays(String remaindays) {
        this.remaindays = remaindays;
    }
}
