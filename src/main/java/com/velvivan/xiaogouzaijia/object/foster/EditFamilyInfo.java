/*
 * Holds a foster family's editable profile and standing: identity and display text, cover and
 * media strings, rates and timings, service and flexible-opening flags, a label list, a deposit
 * balance and a star level. Flags such as status, ffEnable, isCanAppServ, isOpenFlexible and
 * isShowFlexible are stored as int, not boolean, so their meaning depends on the values callers
 * compare them against. Every getter returns its field unchanged, with no defaults or conversion.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.util.List;

/**
 * 家庭信息
 */
public class EditFamilyInfo {
    /**
     * ffId is a String here, while EditService stores ffId as an int, so comparing the two needs a
     * conversion.
     */
    String ffId;
    /**
     * 家室名称
     */
    String familyName;
    /**
     * 家室公告
     */
    String familyNotice;
    /**
     * 家室头像
     */
    String icon;
    /**
     * 封面 （多文件）
     */
    String ffCover;
    String ffMedia;
    /*
    服务失败的描述
    */
    String fosterOverdueDesc;
    /*
    服务成功的描述
    */
    String fosterServiceDesc;
    /**
     * 家庭状态
     */
    int status;

    /**
     * 多封面比例
     */
    double ffCoverScale;
    /**
     * 接单率
     */
    double recOrderRate;
    /**
     * 是否开通
     */
    int ffEnable;
    /**
     * 回复率
     */
    double respRate;
    /**
     * 预约确认时间
     */
    String aveConfTime;
    /**
     * 标签
     */
    List<FosterFamilyLabel> label;

    /**
     * EditService has a field with the same name and type; nothing in either class keeps the two
     * values in step.
     */
    int isCanAppServ;
    /*
    * 是否可申请弹性开通
     */
    int isOpenFlexible;
    /*
    是否是灵活支持可申请
     */
    int isShowFlexible;
    /**
     * unableReason is free text set independently of the flags above; this class does not clear it
     * when a flag changes.
     */
    String unableReason;
    String uFace;

    /**
     * starLevel is kept as a String, not a number, so any numeric use needs parsing by the caller.
     */
    String starLevel;

    /**
     * depositBalance is an int, so it cannot hold a fractional amount, and it reads 0 when never
     * set.
     */
    public int getDepositBalance() {
        return depositBalance;
    }

    public void setDepositBalance(int depositBalance) {
        this.depositBalance = depositBalance;
    }

    int depositBalance;

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getFosterOverdueDesc() {
        return fosterOverdueDesc;
    }

    public void setFosterOverdueDesc(String fosterOverdueDesc) {
        this.fosterOverdueDesc = fosterOverdueDesc;
    }

    public String getFosterServiceDesc() {
        return fosterServiceDesc;
    }

    public void setFosterServiceDesc(String fosterServiceDesc) {
        this.fosterServiceDesc = fosterServiceDesc;
    }

    public int getIsShowFlexible() {
        return isShowFlexible;
    }

    public void setIsShowFlexible(int isShowFlexible) {
        this.isShowFlexible = isShowFlexible;
    }

    public int getIsOpenFlexible() {
        return isOpenFlexible;
    }

    public void setIsOpenFlexible(int isOpenFlexible) {
        this.isOpenFlexible = isOpenFlexible;
    }

    /**
     * Returns the stored list itself, or null; no empty list is created here.
     */
    public List<FosterFamilyLabel> getLabel() {
        return label;
    }

    public void setLabel(List<FosterFamilyLabel> label) {
        this.label = label;
    }

    public String getAveConfTime() {
        return aveConfTime;
    }

    public void setAveConfTime(String aveConfTime) {
        this.aveConfTime = aveConfTime;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyNotice() {
        return familyNotice;
    }

    public void setFamilyNotice(String familyNotice) {
        this.familyNotice = familyNotice;
    }

    public String getFfCover() {
        return ffCover;
    }

    public void setFfCover(String ffCover) {
        this.ffCover = ffCover;
    }

    /**
     * ffCoverScale reads 0.0 when unset, so a caller dividing by it must check for zero first.
     */
    public double getFfCoverScale() {
        return ffCoverScale;
    }

    public void setFfCoverScale(double ffCoverScale) {
        this.ffCoverScale = ffCoverScale;
    }

    public int getFfEnable() {
        return ffEnable;
    }

    public void setFfEnable(int ffEnable) {
        this.ffEnable = ffEnable;
    }

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public String getFfMedia() {
        return ffMedia;
    }

    public void setFfMedia(String ffMedia) {
        this.ffMedia = ffMedia;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsCanAppServ() {
        return isCanAppServ;
    }

    public void setIsCanAppServ(int isCanAppServ) {
        this.isCanAppServ = isCanAppServ;
    }

    /**
     * recOrderRate and respRate are doubles stored as given; the class does not clamp them to any
     * range.
     */
    public double getRecOrderRate() {
        return recOrderRate;
    }

    public void setRecOrderRate(double recOrderRate) {
        this.recOrderRate = recOrderRate;
    }

    public double getRespRate() {
        return respRate;
    }

    public void setRespRate(double respRate) {
        this.respRate = respRate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getuFace() {
        return uFace;
    }

    public void setuFace(String uFace) {
        this.uFace = uFace;
    }

    public String getUnableReason() {
        return unableReason;
    }

    public void setUnableReason(String unableReason) {
        this.unableReason = unableReason;
    }

}
