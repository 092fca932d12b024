package com.velvivan.xiaogouzaijia.object.search;

public class SearchUser {
    int userId;

    public int getUserId() {
        return userId;
    }
}
