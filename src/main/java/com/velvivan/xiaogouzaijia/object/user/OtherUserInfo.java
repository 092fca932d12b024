/*
 * Serializable profile of another user, holding ids, names, face, counts, identity texts, medals,
 * albums and a follow state. Most fields are read-only, and only the follow state, the medal and
 * album Strings and the two lists can be replaced. Medals are held both as a UserMedal list and as
 * the medalList String, and the setters do not keep the two in step.
 */
package com.velvivan.xiaogouzaijia.object.user;

import com.velvivan.xiaogouzaijia.object.image.Album;

import java.io.Serializable;
import java.util.List;

public class OtherUserInfo implements Serializable {
    String regionId;
    int fansCount;
    String nickName;
    String face;
    int userId;
    String name;
    int attentionCount;
    int ifBanIM;
    /**
     * attentionState is the only scalar field with a setter, so it is the one number that can
     * change on an existing object.
     */
    int attentionState;
    String identity;
    String identityDesc;
    String identityRemark;
    /**
     * ffId is a String here but an int in UserInfo and PersonFragmentMode, so values need
     * conversion before they can be compared across these types.
     */
    String ffId;
    int type;
    /**
     * For Java serialization to succeed, the objects in userMedallistmedal and logPhotos must
     * themselves be Serializable.
     */
    List<UserMedal> userMedallistmedal;
    String diaryAlbums;
    String medalList;
    /**
     * logPhotos has a setter but no getter, and nothing in this class reads it.
     */
    List<Album> logPhotos;

    public String getRegionId() {
        return regionId;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFace() {
        return face;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getIfBanIM() {
        return ifBanIM;
    }

    public int getAttentionState() {
        return attentionState;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdentityDesc() {
        return identityDesc;
    }

    public String getIdentityRemark() {
        return identityRemark;
    }

    public String getFfId() {
        return ffId;
    }

    public int getType() {
        return type;
    }

    public List<UserMedal> getUserMedallistmedal() {
        return userMedallistmedal;
    }

    public String getDiaryAlbums() {
        return diaryAlbums;
    }

    public String getMedalList() {
        return medalList;
    }

    public void setAttentionState(int attentionState) {
        this.attentionState = attentionState;
    }

    public void setDiaryAlbums(String diaryAlbums) {
        this.diaryAlbums = diaryAlbums;
    }

    public void setMedalList(String medalList) {
        this.medalList = medalList;
    }

    public void setLogPhotos(List<Album> logPhotos) {
        this.logPhotos = logPhotos;
    }

    public void setUserMedallistmedal(List<UserMedal> userMedallistmedal) {
        this.userMedallistmedal = userMedallistmedal;
    }
}
