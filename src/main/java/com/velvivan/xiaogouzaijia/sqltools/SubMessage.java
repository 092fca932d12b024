/*
 * Child entry extending BaseModel with a title, description, link and image, and setMessageId is
 * its only setter. Its messageId is a long, while PushMessage.messageId is a String, so linking
 * the two requires a conversion.
 */
package com.velvivan.xiaogouzaijia.sqltools;

public class SubMessage extends BaseModel {
    String title;
    String des;
    String url;
    String image;
    long messageId;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
