/*
 * Holds an int ffId and a String session together with one String famDesc. The ffId and session
 * pair recurs in each Sub class here.
 */
package com.velvivan.xiaogouzaijia.object.family;

public class SubFamilyDesc {
    int ffId;
    String session;
    String famDesc;

    public String getFamDesc() {
        return famDesc;
    }

    public void setFamDesc(String famDesc) {
        this.famDesc = famDesc;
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
