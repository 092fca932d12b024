/*
 * Extends BaseResponse with the full detail of one order: prices and fees, times, order and user
 * ids, contact fields, cancel, stop and refuse codes and reasons, and nested lists of foster,
 * comment, pet-comment, other, diary album and insurance entries. Every accessor is a plain getter
 * or setter, so no method computes or checks a value, and any derived figure must be worked out by
 * the caller. storyId and counterFee start at -1 rather than 0, so a never-set value can be told
 * apart from a real zero. Fields are declared in scattered places between the accessors; the
 * placement does not change behaviour.
 */
package com.velvivan.xiaogouzaijia.object.order;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.goods.Insurance;
import com.velvivan.xiaogouzaijia.object.personal.DiaryAlbums;

import java.util.List;

public class OrderDetailInfo extends BaseResponse {

    /**
     * The money fields here are double, which is binary floating point. For example, 0.1 + 0.2
     * yields 0.30000000000000004, so adding, comparing or displaying these amounts needs rounding
     * first.
     */
    private double backPrice;
    private String code;
    private double couponPrice;
    private String createTime;
    /**
     * This field is reached through getDiaryAlbumsList and setDiaryAlbumsList. Accessor-based
     * mapping therefore sees the property as diaryAlbumsList, while field-based mapping sees
     * diaryAlbums.
     */
    private List<DiaryAlbums> diaryAlbums;
    private String drawbackDesc;
    private String drawbackType;
    private String endTime;
    private String faddress;
    private String ffId;
    private String fname;
    /**
     * This list and the other nested lists are null until set, and their setters keep the caller's
     * list by reference.
     */
    private List<FosterInfo> fosterResults;
    private String fuface;
    private String funame;
    private String fuphone;
    private String fuqq;
    private int fuserId;
    private String fuwechat;

    /**
     * isReward and rewardMoney are independent fields, and nothing here keeps them consistent, so
     * a caller must read both.
     */
    private int isReward;
    /**
     * The counts orderComm and petComm are stored separately from orderCommResults and
     * petCommResults. This class does not keep a count equal to its list's size.
     */
    private int orderComm;
    private List<OrderCommInfo> orderCommResults;
    private int orderId;

    /**
     * The duePrice accessors sit above the field they use; this has no effect on behaviour.
     */
    public double getDuePrice() {
        return duePrice;
    }

    public void setDuePrice(double duePrice) {
        this.duePrice = duePrice;
    }

    private double duePrice;

    public String getStopFlag() {
        return stopFlag;
    }

    public void setStopFlag(String stopFlag) {
        this.stopFlag = stopFlag;
    }

    public String getStopReason() {
        return stopReason;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }

    /**
     * stopFlag is a String, so it must be compared with equals. Comparing it with == checks object
     * identity, not text.
     */
    private String stopFlag;
    private String stopReason;

    public String getRefuseCode() {
        return refuseCode;
    }

    public void setRefuseCode(String refuseCode) {
        this.refuseCode = refuseCode;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    /**
     * refuseCode and refuseReason are public, unlike the other fields, so any code can write them
     * directly and bypass the setters.
     */
    public String refuseCode;
    public String refuseReason;

    private List<OtherInfo> otherResults;
    private double payPrice;
    private double penalty;
    private int petComm;
    private List<PetCommInfo> petCommResults;
    private double price;
    private String remark;
    private String startTime;
    /**
     * storyId starts at -1, so an instance whose story id was never set reads -1. Calling
     * setStoryId(0) stores a real 0, which a comparison against -1 distinguishes from the unset
     * case.
     */
    private int storyId = -1;
    private double totalPrice;
    /**
     * The explicit 0 equals the int default, so an unset type reads 0.
     */
    private int type = 0;
    private String uaddress;
    private String uface;
    private String uname;
    private String uphone;
    private int userId;
    private double rewardMoney;

    public String getCancelCode() {
        return cancelCode;
    }

    public void setCancelCode(String cancelCode) {
        this.cancelCode = cancelCode;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * cancelCode and cancelReason are separate from the refuse and stop fields, and each pair is
     * set independently of the others.
     */
    private String cancelCode;
    private String cancelReason;

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * finishTime, payTime and stopTime are plain strings. No parsing or ordering between them is
     * done here.
     */
    private String finishTime;
    private String payTime;
    private String stopTime;

    public double getSettlementAmount() {
        return settlementAmount;
    }

    public void setSettlementAmount(double settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    /**
     * settlementAmount has no private modifier, unlike its neighbours, so same-package code can
     * reach it directly.
     */
    double settlementAmount;

    /**
     * counterFee starts at -1.0, so an unset fee reads -1.0 while a real fee of 0.0 stays
     * distinct. Comparing it with == -1.0 is exact, because -1.0 is stored exactly in a double.
     */
    private double counterFee = -1.0;
    private String charge;
    private String chargeType;

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public double getCounterFee() {
        return counterFee;
    }

    public void setCounterFee(double counterFee) {
        this.counterFee = counterFee;
    }

    /**
     * Returns the stored Insurance list itself, or null if setOrdergList was never called.
     */
    public List<Insurance> getOrdergList() {
        return ordergList;
    }

    public void setOrdergList(List<Insurance> ordergList) {
        this.ordergList = ordergList;
    }

    private List<Insurance> ordergList;

    public int getComplainId() {
        return complainId;
    }

    public void setComplainId(int complainId) {
        this.complainId = complainId;
    }

    /**
     * complainId has no initialiser, so it reads 0 until set.
     */
    private int complainId;

    public double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public int getIsReward() {
        return isReward;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    public double getBackPrice() {
        return backPrice;
    }

    public void setBackPrice(double backPrice) {
        this.backPrice = backPrice;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<DiaryAlbums> getDiaryAlbumsList() {
        return diaryAlbums;
    }

    public void setDiaryAlbumsList(List<DiaryAlbums> diaryAlbums) {
        this.diaryAlbums = diaryAlbums;
    }

    public String getDrawbackDesc() {
        return drawbackDesc;
    }

    public void setDrawbackDesc(String drawbackDesc) {
        this.drawbackDesc = drawbackDesc;
    }

    public String getDrawbackType() {
        return drawbackType;
    }

    public void setDrawbackType(String drawbackType) {
        this.drawbackType = drawbackType;
    }


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFaddress() {
        return faddress;
    }

    public void setFaddress(String faddress) {
        this.faddress = faddress;
    }

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public List<FosterInfo> getFosterResults() {
        return fosterResults;
    }

    public void setFosterResults(List<FosterInfo> fosterResults) {
        this.fosterResults = fosterResults;
    }

    public String getFuface() {
        return fuface;
    }

    public void setFuface(String fuface) {
        this.fuface = fuface;
    }

    public String getFuname() {
        return funame;
    }

    public void setFuname(String funame) {
        this.funame = funame;
    }

    public String getFuphone() {
        return fuphone;
    }

    public void setFuphone(String fuphone) {
        this.fuphone = fuphone;
    }

    public String getFuqq() {
        return fuqq;
    }

    public void setFuqq(String fuqq) {
        this.fuqq = fuqq;
    }

    public int getFuserId() {
        return fuserId;
    }

    public void setFuserId(int fuserId) {
        this.fuserId = fuserId;
    }

    public String getFuwechat() {
        return fuwechat;
    }

    public void setFuwechat(String fuwechat) {
        this.fuwechat = fuwechat;
    }

    public int getOrderComm() {
        return orderComm;
    }

    public void setOrderComm(int orderComm) {
        this.orderComm = orderComm;
    }

    public List<OrderCommInfo> getOrderCommResults() {
        return orderCommResults;
    }

    public void setOrderCommResults(List<OrderCommInfo> orderCommResults) {
        this.orderCommResults = orderCommResults;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public List<OtherInfo> getOtherResults() {
        return otherResults;
    }

    public void setOtherResults(List<OtherInfo> otherResults) {
        this.otherResults = otherResults;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getPenalty() {
        return penalty;
    }

    public void setPenalty(double penalty) {
        this.penalty = penalty;
    }

    public int getPetComm() {
        return petComm;
    }

    public void setPetComm(int petComm) {
        this.petComm = petComm;
    }

    public List<PetCommInfo> getPetCommResults() {
        return petCommResults;
    }

    public void setPetCommResults(List<PetCommInfo> petCommResults) {
        this.petCommResults = petCommResults;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUaddress() {
        return uaddress;
    }

    public void setUaddress(String uaddress) {
        this.uaddress = uaddress;
    }

    public String getUface() {
        return uface;
    }

    public void setUface(String uface) {
        this.uface = uface;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
