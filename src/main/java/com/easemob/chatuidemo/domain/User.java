package com.easemob.chatuidemo.domain;

/**
 * An IM contact: the IM user name, the name shown for it, and the header letter the contact list
 * groups it under.
 */
public class User {

    private String username;
    private String nickname;
    private String header;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
