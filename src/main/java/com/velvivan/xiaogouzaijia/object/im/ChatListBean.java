package com.velvivan.xiaogouzaijia.object.im;

/**
 * The query for the chat history between two users (/im/chat/msg/list).
 */
public class ChatListBean {
    private String fromUserId;
    private String toUserId;
    private String sendTime;

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
