/*
 * A serializable profile of another chat user, paired with that user's EMConversation from the
 * Hyphenate SDK, with a getter and a setter for every field. Ints read 0 and strings null until
 * they are set.
 */
package com.velvivan.xiaogouzaijia.object.im;

import com.hyphenate.chat.EMConversation;

import java.io.Serializable;

public class OtherUserPlain implements Serializable {
    int userId;
    String nickName;
    String face;
    int resID;
    String identity;
    /**
     * Transient: Java serialization skips this field, so a deserialized copy returns null from
     * getConversation until setConversation is called again.
     */
    transient EMConversation conversation;
    String identityDesc;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFace() {
        return face;
    }

    public int getResID() {
        return resID;
    }

    public String getIdentity() {
        return identity;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public String getIdentityDesc() {
        return identityDesc;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityDesc(String identityDesc) {
        this.identityDesc = identityDesc;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }
}
