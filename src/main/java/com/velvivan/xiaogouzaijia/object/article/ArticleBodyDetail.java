/*
 * One body fragment of an article: an int type tag paired with a content string. It is
 * serializable, so a list of these can be written along with ArticleDetail.
 */
package com.velvivan.xiaogouzaijia.object.article;

import java.io.Serializable;

public class ArticleBodyDetail implements Serializable {
    int type;
    String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
