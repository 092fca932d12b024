/*
 * Flat Serializable record of twenty-three fields. Each field has a plain getter and setter that
 * store and return the value unchanged, with no validation, conversion or copying. Several values
 * (orderRate, replyRate, ffGrade, starLevel) are Strings, so a caller that needs a number must
 * parse them and handle null or non-numeric text. Unset fields keep Java defaults: null for
 * references, 0 for ints and 0.0 for doubles.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

/**
 * 其他
 */

public class FamilyDetailInfoFamilyOther implements Serializable {

    /**
     * avAffirmTime is kept as a String, so any parsing or ordering of it happens outside this
     * class.
     */
    String avAffirmTime;
    int commentsCount;
    String ffContent;
    String ffCover;
    /**
     * Defaults to 0.0 when never set, which a caller cannot tell apart from an explicit zero.
     */
    double ffCoverScale;
    /**
     * ffEnable is a bare int with no constant or check here limiting its values. Nothing ties it
     * to ffEnableRemark or unableReason, which are set independently.
     */
    int ffEnable;
    String ffEnableRemark;
    String ffGrade;
    int ffId;
    String ffMedia;
    String ffName;
    String icon;
    String orderRate;
    String unableReason;
    String replyRate;
    String uFace;
    /**
     * uId is a String while ffId and regionId are ints, so code comparing or copying these values
     * has to respect the differing types.
     */
    String uId;
    String uName;
    int regionId;
    /**
     * Held by reference because the setter does not copy, so the instance passed in stays shared
     * with the caller. Changes made through getDrawbackObj alter this record as well.
     */
    FamilyDetailDrawbackObj drawbackObj;
    String drawbackType;
    String starLevel;
    /**
     * The same field name and double type also appear on FamilyManager and
     * FamilyServiceAcceptance. Nothing here links the three, so each copy is filled separately.
     */
    double depositBalance;

    public double getDepositBalance() {
        return depositBalance;
    }

    public void setDepositBalance(double depositBalance) {
        this.depositBalance = depositBalance;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getUnableReason() {
        return unableReason;
    }

    public void setUnableReason(String unableReason) {
        this.unableReason = unableReason;
    }

    public FamilyDetailDrawbackObj getDrawbackObj() {
        return drawbackObj;
    }

    public void setDrawbackObj(FamilyDetailDrawbackObj drawbackObj) {
        this.drawbackObj = drawbackObj;
    }

    public String getDrawbackType() {
        return drawbackType;
    }

    public void setDrawbackType(String drawbackType) {
        this.drawbackType = drawbackType;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getFfEnable() {
        return ffEnable;
    }

    public void setFfEnable(int ffEnable) {
        this.ffEnable = ffEnable;
    }

    public String getAvAffirmTime() {
        return avAffirmTime;
    }

    public void setAvAffirmTime(String avAffirmTime) {
        this.avAffirmTime = avAffirmTime;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getFfContent() {
        return ffContent;
    }

    public void setFfContent(String ffContent) {
        this.ffContent = ffContent;
    }

    public String getFfCover() {
        return ffCover;
    }

    public void setFfCover(String ffCover) {
        this.ffCover = ffCover;
    }

    public double getFfCoverScale() {
        return ffCoverScale;
    }

    public void setFfCoverScale(double ffCoverScale) {
        this.ffCoverScale = ffCoverScale;
    }

    public String getFfEnableRemark() {
        return ffEnableRemark;
    }

    public void setFfEnableRemark(String ffEnableRemark) {
        this.ffEnableRemark = ffEnableRemark;
    }

    public String getFfGrade() {
        return ffGrade;
    }

    public void setFfGrade(String ffGrade) {
        this.ffGrade = ffGrade;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public String getFfMedia() {
        return ffMedia;
    }

    public void setFfMedia(String ffMedia) {
        this.ffMedia = ffMedia;
    }

    public String getFfName() {
        return ffName;
    }

    public void setFfName(String ffName) {
        this.ffName = ffName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOrderRate() {
        return orderRate;
    }

    public void setOrderRate(String orderRate) {
        this.orderRate = orderRate;
    }

    public String getReplyRate() {
        return replyRate;
    }

    public void setReplyRate(String replyRate) {
        this.replyRate = replyRate;
    }

    public String getuFace() {
        return uFace;
    }

    public void setuFace(String uFace) {
        this.uFace = uFace;
    }
}
