/*
 * Pairs a FamilyInterview object with a time string as a BaseResponse, passing both through plain
 * accessors.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyInterview;

public class ApplyFamilyChangeInterview extends BaseResponse {

    FamilyInterview familyInterview;
    /**
     * time is stored as text and is not linked to familyInterview; updating one leaves the other
     * as it was.
     */
    String time;

    public FamilyInterview getFamilyInterview() {
        return familyInterview;
    }

    public void setFamilyInterview(FamilyInterview familyInterview) {
        this.familyInterview = familyInterview;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
