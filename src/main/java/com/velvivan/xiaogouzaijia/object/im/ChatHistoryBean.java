/*
 * Holds one chat-history record as plain fields, with a getter and setter for each field and no
 * logic between them. Two pairs identify the two sides: uId with uImAccount, and recId with
 * recImAccount. content and type carry the message, and three time fields hold separate values.
 * Each setter stores its argument as given, with no checks on null, empty or negative input.
 */
package com.velvivan.xiaogouzaijia.object.im;

public class ChatHistoryBean {
    private int uId;
    private String uImAccount;
    private int recId;
    private String recImAccount;
    private String content;
    private String type;
    /**
     * sendTime is kept as text, while crtTime and timeMillis are long numbers; no code here
     * converts one form into the other or keeps them consistent.
     */
    private String sendTime;
    private long crtTime;
    private long timeMillis;

    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public String getuImAccount() {
        return uImAccount;
    }

    public void setuImAccount(String uImAccount) {
        this.uImAccount = uImAccount;
    }

    public int getRecId() {
        return recId;
    }

    public void setRecId(int recId) {
        this.recId = recId;
    }

    public String getRecImAccount() {
        return recImAccount;
    }

    public void setRecImAccount(String recImAccount) {
        this.recImAccount = recImAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public long getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(long crtTime) {
        this.crtTime = crtTime;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    @Override
    public String toString() {
        // Lists every field, and string fields are wrapped in quotes, so a null string prints as
        // 'null' instead of throwing.
        return "ChatHistoryBean{" +
                "uId=" + uId +
                ", uImAccount='" + uImAccount + '\'' +
                ", recId=" + recId +
                ", recImAccount='" + recImAccount + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", crtTime=" + crtTime +
                ", timeMillis=" + timeMillis +
                '}';
    }
}
