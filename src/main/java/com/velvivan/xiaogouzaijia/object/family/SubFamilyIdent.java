/*
 * Pairs an int ffId and a String session with a single RealNameAuth object from
 * AppFamilyInfo.inner. That object is held by reference and stays null until set.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.RealNameAuth;

public class SubFamilyIdent {
    /**
     * Defaults to 0 if never set, and no check here rejects that value.
     */
    int ffId;
    String session;

    RealNameAuth realNameAuth;

    public RealNameAuth getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(RealNameAuth realNameAuth) {
        this.realNameAuth = realNameAuth;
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
