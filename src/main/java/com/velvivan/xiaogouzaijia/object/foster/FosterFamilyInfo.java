/*
 * Holds one foster family's profile: owner, coordinates, price, service status, identity fields,
 * ratings and an original image URL. It extends BaseResponse. Equality and hashing use only ffId,
 * so two instances with the same family id count as one in sets and map keys. The image accessors
 * all go through getImageType, which builds size variants from original only when that URL
 * contains "alimmdn.com" and otherwise returns it unchanged. isGif reads the last four characters
 * of original, ignoring case.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class FosterFamilyInfo extends BaseResponse{


    String unableReason;
    /**
     * These text fields, along with address and the three identity fields, start as "" rather than
     * null, so their getters return an empty string until a setter replaces the value.
     */
    String enableDesc="";
    String enableRemark="";
    String serverList;


    String regionId;
    int userId;

    int orderCount;//累计接待
    double price;


    /**
     * Plain int flag. Any value other than 1 or 0 is stored as given, since nothing here checks
     * it.
     */
    int enable;//是否开启服务 1--开启服务 0--服务暂停
    int buyCount;


    String face;//头像



    String ffId;//家庭id

    String name;//昵称
    double grade;//评价

    String interviewDate; //面试时间段
    String interviewTime;
    double jd  ;//经度
    double wd ;//纬度
    String media;
    String original;


    String address="";


    String cover;
    String  coverScale;//尺寸 1 正方形

    String content ;//简介

    /**
     * Stays 0 until setDistance is called; nothing in this class computes it from jd and wd.
     */
    double distance=0;

    String identityDesc="";
    String identityRemark="";
    String identity="";


    /**
     * Only ffId decides equality, so two objects with different names, prices or coordinates are
     * still equal when their family ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FosterFamilyInfo info = (FosterFamilyInfo) o;
        // ffId must be set before comparing: a null ffId here throws NullPointerException.
        return ffId.equals(info.ffId);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the same single field, so equal objects always share a hash
        // code. It also needs a non-null ffId.
        return ffId.hashCode();
    }

    public String getEnableDesc() {
        return enableDesc;
    }

    public void setEnableDesc(String enableDesc) {
        this.enableDesc = enableDesc;
    }

    public String getEnableRemark() {
        return enableRemark;
    }

    public void setEnableRemark(String enableRemark) {
        this.enableRemark = enableRemark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }






    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverScale() {
        return coverScale;
    }

    public void setCoverScale(String coverScale) {
        this.coverScale = coverScale;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public double getGrade() {
        return grade;
    }

    public void setGrade(double grade) {
        this.grade = grade;
    }

    public String getInterviewDate() {
        return interviewDate;
    }

    public void setInterviewDate(String interviewDate) {
        this.interviewDate = interviewDate;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public double getJd() {
        return jd;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getServerList() {
        return serverList;
    }

    public void setServerList(String serverList) {
        this.serverList = serverList;
    }

    public String getUnableReason() {
        return unableReason;
    }

    public void setUnableReason(String unableReason) {
        this.unableReason = unableReason;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public String getIdentityDesc() {
        return identityDesc;
    }

    public void setIdentityDesc(String identityDesc) {
        this.identityDesc = identityDesc;
    }

    public String getIdentityRemark() {
        return identityRemark;
    }

    public void setIdentityRemark(String identityRemark) {
        this.identityRemark = identityRemark;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Each size getter passes its own "@!" suffix to getImageType, so all four share one rewriting
     * rule.
     */
    public String getThumbnail() {
        return getImageType("@!thumbnail");
    }


    public String getSmall() {
        return getImageType("@!small");
    }

    public boolean isGif(){
        // Requires more than four characters, so a value that is exactly ".gif" returns false;
        // "pic.GIF" gives ".gif" after lowercasing and returns true.
        if(!StringUtil.isEmpty(original)&&original.length()>4){
          String  type= original.substring(original.length() - 4, original.length()).toLowerCase();
            if(type.equals(".gif")){
                return  true;
            }
        }
        return false;
    }

    public boolean isAlimmdn(){
        // Matches the domain text anywhere in the URL, not only in the host part.
        return !StringUtil.isEmpty(original) && original.contains("alimmdn.com");
    }

    public String getBig() {
        return getImageType("@!big");
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }


    public String getTiny() {
        return getImageType("@!tiny");
    }

    /**
     * @param type @!tiny @!small @!big @!thumbnail
     * @return img
     */
    private String getImageType(String type) {
        // A URL outside that domain skips all suffix handling, so every size getter returns the
        // same value, null included.
        if (isAlimmdn()) {
            if (original.contains("@!")) {
                // Only text from the last "@!" onward is replaced. For example,
                // "a.alimmdn.com/p.jpg@!small" with "@!big" becomes "a.alimmdn.com/p.jpg@!big".
                int index = original.lastIndexOf("@!");
                return original.substring(0, index) + type;
            } else {
                // A URL without any suffix gets the requested one appended, e.g.
                // "a.alimmdn.com/p.jpg" becomes "a.alimmdn.com/p.jpg@!tiny".
                return original + type;
            }
        } else {
            return original;
        }
    }



}
