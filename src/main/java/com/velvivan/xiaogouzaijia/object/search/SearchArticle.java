package com.velvivan.xiaogouzaijia.object.search;

public class SearchArticle {
    int flags;
    int userId;
    int dairyId;

    public int getFlags() {
        return flags;
    }

    public int getUserId() {
        return userId;
    }

    public int getDairyId() {
        return dairyId;
    }
}
