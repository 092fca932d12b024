/*
 * Read-only search hit that pairs an int user id with a nickname.
 */
package com.velvivan.xiaogouzaijia.object.search;

public class SearchUser {
    int userId;
    String nickName;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
