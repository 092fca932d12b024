/*
 * Holds the full detail view of one family as a Serializable bag of fields: photos, supply items,
 * three single Banner notices plus a banner list, experience entries, one comment object,
 * position, settings, service prices, album photos, labels, not-order times, pet data and pet
 * fosters. Each getter returns the stored reference and each setter replaces it, with no copying,
 * null checks or links between fields, so one field can change without the others.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamOther;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamServPrice;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamSetting;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyGood;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance works only if each non-null referenced object, including every
 * Banner and every list element, is itself serializable.
 */
public class FamilyDetailInfo implements Serializable {

    /**
     * These accessors come before the field declarations; declaration order has no effect on how
     * they reach the field.
     */
    public List<FamPhoto> getFamilyPhotos() {
        return familyPhotos;
    }

    public void setFamilyPhotos(List<FamPhoto> familyPhotos) {
        this.familyPhotos = familyPhotos;
    }

    List<FamPhoto> familyPhotos;

    /**
     * famSupply is the only private field; the others have package access, so classes in this
     * package can read or write them without the accessors.
     */
    private List<FamilyGood> famSupply;

    /**
     * noticeBannerHotline, noticeBannerTrade and noticeBanner are independent of each other and of
     * bannerList, and each stays null until set.
     */
    Banner noticeBannerHotline;
    Banner noticeBannerTrade;
    /**
     * clearerExp uses FamilyDetailInfoExp here but PetsExp in EditFamilyPet, so one list cannot be
     * handed to the other directly.
     */
    List<FamilyDetailInfoExp> clearerExp;
    /**
     * commentsObj holds a single FamilyDetailInfoComment, not a list.
     */
    FamilyDetailInfoComment commentsObj;
    FamilyDetailInfoPosition famPosition;
    FamSetting famSetting;
    FamOther famOther;
    List<FamServPrice> famServPrice;
    FamilyDetailInfoFamilyOther familyObj;
    List<FamilyDetailInfoFamilyPhoto> ffAlbumsList;
    Banner noticeBanner;
    List<Banner> bannerList;
    List<FamilyDetailInfoLable> label;
    List<FamilyDetailInfoNotOrderTime> notOrderTime;
    /**
     * petData uses the same element type as EditFamilyPet.petData, so this list can be passed to
     * EditFamilyPet.setPetData as it is, sharing the same reference.
     */
    List<FamilyDetailInfoPetData> petData;
    List<FamilyDetailInfoPetFoster> petFosterList;

    public List<FamilyGood> getFamSupply() {
        return famSupply;
    }

    /**
     * The parameter is named supply but fills famSupply, keeping the reference rather than a copy.
     */
    public void setFamSupply(List<FamilyGood> supply) {
        this.famSupply = supply;
    }

    public Banner getNoticeBannerHotline() {
        return noticeBannerHotline;
    }

    public void setNoticeBannerHotline(Banner noticeBannerHotline) {
        this.noticeBannerHotline = noticeBannerHotline;
    }

    public Banner getNoticeBannerTrade() {
        return noticeBannerTrade;
    }

    public void setNoticeBannerTrade(Banner noticeBannerTrade) {
        this.noticeBannerTrade = noticeBannerTrade;
    }

    public Banner getNoticeBanner() {
        return noticeBanner;
    }

    public void setNoticeBanner(Banner noticeBanner) {
        this.noticeBanner = noticeBanner;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<FamilyDetailInfoExp> getClearerExp() {
        return clearerExp;
    }

    public void setClearerExp(List<FamilyDetailInfoExp> clearerExp) {
        this.clearerExp = clearerExp;
    }

    public FamilyDetailInfoComment getCommentsObj() {
        return commentsObj;
    }

    public void setCommentsObj(FamilyDetailInfoComment commentsObj) {
        this.commentsObj = commentsObj;
    }

    public FamilyDetailInfoPosition getFamPosition() {
        return famPosition;
    }

    public void setFamPosition(FamilyDetailInfoPosition famPosition) {
        this.famPosition = famPosition;
    }

    public FamSetting getFamSetting() {
        return famSetting;
    }

    public void setFamSetting(FamSetting famSetting) {
        this.famSetting = famSetting;
    }

    public FamOther getFamOther() {
        return famOther;
    }

    public void setFamOther(FamOther famOther) {
        this.famOther = famOther;
    }

    public List<FamServPrice> getFamServPrice() {
        return famServPrice;
    }

    public void setFamServPrice(List<FamServPrice> famServPrice) {
        this.famServPrice = famServPrice;
    }

    public FamilyDetailInfoFamilyOther getFamilyObj() {
        return familyObj;
    }

    public void setFamilyObj(FamilyDetailInfoFamilyOther familyObj) {
        this.familyObj = familyObj;
    }

    public List<FamilyDetailInfoFamilyPhoto> getFfAlbumsList() {
        return ffAlbumsList;
    }

    public void setFfAlbumsList(List<FamilyDetailInfoFamilyPhoto> ffAlbumsList) {
        this.ffAlbumsList = ffAlbumsList;
    }

    public List<FamilyDetailInfoLable> getLabel() {
        return label;
    }

    public void setLabel(List<FamilyDetailInfoLable> label) {
        this.label = label;
    }

    public List<FamilyDetailInfoNotOrderTime> getNotOrderTime() {
        return notOrderTime;
    }

    public void setNotOrderTime(List<FamilyDetailInfoNotOrderTime> notOrderTime) {
        this.notOrderTime = notOrderTime;
    }

    public List<FamilyDetailInfoPetData> getPetData() {
        return petData;
    }

    public void setPetData(List<FamilyDetailInfoPetData> petData) {
        this.petData = petData;
    }

    public List<FamilyDetailInfoPetFoster> getPetFosterList() {
        return petFosterList;
    }

    public void setPetFosterList(List<FamilyDetailInfoPetFoster> petFosterList) {
        this.petFosterList = petFosterList;
    }
}
