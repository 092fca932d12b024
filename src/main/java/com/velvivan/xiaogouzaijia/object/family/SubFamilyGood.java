/*
 * Pairs an int ffId and a String session with famSupply, a list of FamilyGood from
 * AppFamilyInfo.inner.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyGood;

import java.util.List;

public class SubFamilyGood {
    int ffId;
    String session;
    /**
     * The setter keeps the caller's list rather than a copy, and the field stays null until set.
     */
    List<FamilyGood> famSupply;

    public List<FamilyGood> getFamSupply() {
        return famSupply;
    }

    public void setFamSupply(List<FamilyGood> famSupply) {
        this.famSupply = famSupply;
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
