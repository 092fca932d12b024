/*
 * Pairs an int ffId and a String session with isOpenFlexible. That field is an int rather than a
 * boolean, and no allowed values are defined for it here.
 */
package com.velvivan.xiaogouzaijia.object.family;

public class SubFamilyStrategy {
    int ffId;
    String session;
    int isOpenFlexible;

    public int getIsOpenFlexible() {
        return isOpenFlexible;
    }

    public void setIsOpenFlexible(int isOpenFlexible) {
        this.isOpenFlexible = isOpenFlexible;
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
