/*
 * Serializable record of six strings and three ints, each read through a getter, with no setters.
 * getuFace and getuName keep the lowercase letter after get.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;

public class RecDiary implements Serializable {
    String bigImage;
    String uFace;
    String title;
    int praiseCount;
    int commentCount;
    String content;
    int articleType;
    String uName;
    String skipUrl;

    public String getBigImage() {
        return bigImage;
    }

    public String getuFace() {
        return uFace;
    }

    public String getTitle() {
        return title;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getuName() {
        return uName;
    }

    public String getSkipUrl() {
        return skipUrl;
    }
}
