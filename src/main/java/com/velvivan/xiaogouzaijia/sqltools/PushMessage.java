/*
 * Message record extending BaseModel with a title, content, link, banner image and scale, type,
 * publish and read times, an id and a read flag, plus child SubMessage entries. @Ignore keeps
 * childDatas out of the LiteOrm table, so an object loaded from the database has a null list until
 * setChildDatas supplies one.
 */
package com.velvivan.xiaogouzaijia.sqltools;

import com.litesuits.orm.db.annotation.Ignore;

import java.util.List;

public class PushMessage extends BaseModel {
    String title;
    String content;
    String url;
    String bannerImageUrl;
    double bannerImageScale;
    @Ignore
    List<SubMessage> childDatas;
    String messageType;
    String publishTime;
    long readTime;
    String messageId;
    /**
     * isRead has a setter but no getter, while readTime has a getter but no setter.
     */
    int isRead;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public double getBannerImageScale() {
        return bannerImageScale;
    }

    public List<SubMessage> getChildDatas() {
        return childDatas;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public long getReadTime() {
        return readTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setChildDatas(List<SubMessage> childDatas) {
        this.childDatas = childDatas;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
