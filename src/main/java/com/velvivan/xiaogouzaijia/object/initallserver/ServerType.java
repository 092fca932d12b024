/*
 * Describes one service entry as plain fields: identifiers, type labels, text, an icon, price
 * values and several int switches. Each field has a getter and setter that store or return it with
 * no validation. Nothing ties the fields together, so price is never checked against priceMin and
 * priceMax, and the int switches are not limited to any set of values.
 */
package com.velvivan.xiaogouzaijia.object.initallserver;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

public class ServerType extends BaseResponse {

    String fsId;
    String fsType;

    String servType;

    String content;
    String service;

    int image;

    String icon;
    String type;

    /**
     * price is a double while priceMax and priceMin are ints, so a fractional price can fall
     * outside that whole-number range without any code here noticing.
     */
    double price;

    int userOnOff;
    int apply;

    /**
     * onOff and set, like apply, userOnOff and serverCheck, are ints that default to 0, and none
     * is limited to a set of values here.
     */
    int onOff;
    int set;

    int ptId;
    String ffId;

    int priceMax;
    int priceMin;

    int serverCheck;

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(int priceMax) {
        this.priceMax = priceMax;
    }

    public int getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(int priceMin) {
        this.priceMin = priceMin;
    }

    /**
     * Returns the stored int despite the boolean-style name; it is not converted to true or false.
     */
    public int isServerCheck() {
        return serverCheck;
    }

    public void setServerCheck(int serverCheck) {
        this.serverCheck = serverCheck;
    }

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public int getSet() {
        return set;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public int getUserOnOff() {
        return userOnOff;
    }

    public void setUserOnOff(int userOnOff) {
        this.userOnOff = userOnOff;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getFsId() {
        return fsId;
    }

    public void setFsId(String fsId) {
        this.fsId = fsId;
    }

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public int getPtId() {
        return ptId;
    }

    public void setPtId(int ptId) {
        this.ptId = ptId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFsType() {
        return fsType;
    }

    public void setFsType(String fsType) {
        this.fsType = fsType;
    }

    public String getServType() {
        return servType;
    }

    public void setServType(String servType) {
        this.servType = servType;
    }
}
