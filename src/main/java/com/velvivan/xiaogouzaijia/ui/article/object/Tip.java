/*
 * A user entry with identity, face, userId and nickName, read only through getters; this class
 * sets none of them.
 */
package com.velvivan.xiaogouzaijia.ui.article.object;

public class Tip {
    String identity;
    String face;
    int userId;
    String nickName;

    public String getIdentity() {
        return identity;
    }

    public String getFace() {
        return face;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
