/*
 * Record of four read-only values plus isCollect, the one field with a setter, so it is the only
 * value code can change in place.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

public class RecommentUser {
    int isCollect;
    int userId;
    String face;
    String nickName;
    String identity;

    public int getUserId() {
        return userId;
    }

    public String getFace() {
        return face;
    }

    public String getNickName() {
        return nickName;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
