/*
 * Holds an int article id and an int flag, both read-only.
 */
package com.velvivan.xiaogouzaijia.object.homepage;

public class DiaryLog {
    int articleId;
    int flag;

    public int getArticleId() {
        return articleId;
    }

    public int getFlag() {
        return flag;
    }
}
