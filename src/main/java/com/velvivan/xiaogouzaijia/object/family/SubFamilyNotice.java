/*
 * Pairs an int ffId and a String session with an int noticeNum. Every field is primitive or
 * String, and the ints default to 0 when never set.
 */
package com.velvivan.xiaogouzaijia.object.family;

public class SubFamilyNotice {
    int ffId;
    String session;
    int noticeNum;

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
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
