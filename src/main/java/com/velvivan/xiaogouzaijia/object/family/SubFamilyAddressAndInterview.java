/*
 * Holder that pairs an int ffId and a String session with a FamPosition and a FamilyInterview,
 * both taken from AppFamilyInfo.inner. The other Sub classes in this package repeat the same ffId
 * and session pair around a different payload.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyInterview;

public class SubFamilyAddressAndInterview {
    int ffId;
    String session;
    /**
     * Both nested objects are held by reference without copying and stay null until set.
     */
    FamPosition famPosition;
    FamilyInterview familyInterview;

    public FamPosition getFamPosition() {
        return famPosition;
    }

    public void setFamPosition(FamPosition famPosition) {
        this.famPosition = famPosition;
    }

    public FamilyInterview getFamilyInterview() {
        return familyInterview;
    }

    public void setFamilyInterview(FamilyInterview familyInterview) {
        this.familyInterview = familyInterview;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
