/*
 * Response object for a foster family's person profile, extending BaseResponse with a banner, the
 * family's PersonInfo, order info, user info and a video medal, plus lists of experience entries,
 * medals and pet data. It only stores what it is given: each field starts null, and the getters
 * return the stored references, so a caller that changes a returned list changes the list held
 * here.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfoExp;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfoPetData;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;

import java.util.List;

public class FamilyInfoPerson extends BaseResponse{

    Banner banner;
    /**
     * familyInfo holds a PersonInfo and users a UsersInfo; they are separate objects set by
     * separate setters, and nothing here keeps them consistent.
     */
    PersonInfo familyInfo;
    OrderInfo orderInfo;
    UsersInfo users;
    VideoMedal videoMedal;
    /**
     * The three lists have no initialiser and stay null until set, so iterate them only after a
     * null check.
     */
    List<FamilyDetailInfoExp> clearerExp;
    List<MedalInfo> medal;
    List<FamilyDetailInfoPetData> petData;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public List<FamilyDetailInfoExp> getClearerExp() {
        return clearerExp;
    }

    public void setClearerExp(List<FamilyDetailInfoExp> clearerExp) {
        this.clearerExp = clearerExp;
    }

    public PersonInfo getFamilyInfo() {
        return familyInfo;
    }

    public void setFamilyInfo(PersonInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    public List<MedalInfo> getMedal() {
        return medal;
    }

    public void setMedal(List<MedalInfo> medal) {
        this.medal = medal;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public List<FamilyDetailInfoPetData> getPetData() {
        return petData;
    }

    public void setPetData(List<FamilyDetailInfoPetData> petData) {
        this.petData = petData;
    }

    public UsersInfo getUsers() {
        return users;
    }

    public void setUsers(UsersInfo users) {
        this.users = users;
    }

    public VideoMedal getVideoMedal() {
        return videoMedal;
    }

    public void setVideoMedal(VideoMedal videoMedal) {
        this.videoMedal = videoMedal;
    }

}
