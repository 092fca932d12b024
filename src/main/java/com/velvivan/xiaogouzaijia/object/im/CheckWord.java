/*
 * Write-only: the five string fields are filled through setters and never read back here, so
 * whatever serializes this object must read the private fields directly. Fields that are never set
 * stay null.
 */
package com.velvivan.xiaogouzaijia.object.im;

/**
 * One chat message sent to the server as JSON (/im/chat/msgnew).
 */
public class CheckWord {
    private String content;
    private String toUserId;
    private String sendTime;
    private String type;
    private String userId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
