/*
 * Collects the fields for publishing a demand: title, remark, region, start and end time, address,
 * the two coordinates wd and jd, and pet and album data. Callers fill it through setters and read
 * it back through getters. No value is checked or converted here.
 */
package com.velvivan.xiaogouzaijia.object.demand;

public class DemandPublishInfo {
    String title;
    String remark;
    int regionId;
    /**
     * petJson and albumsJson are plain strings. This class neither builds nor parses them, so the
     * caller must supply them already formatted.
     */
    String petJson;
    String albumsJson;
    String address;
    String endTime;
    String startTime;
    /**
     * wd and jd default to 0.0 when they are not set.
     */
    double wd;
    double jd;

    public String getAddress() {
        return address;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public double getWd() {
        return wd;
    }

    public double getJd() {
        return jd;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getPetJson() {
        return petJson;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getAlbumsJson() {
        return albumsJson;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setPetJson(String petJson) {
        this.petJson = petJson;
    }

    public void setAlbumsJson(String albumsJson) {
        this.albumsJson = albumsJson;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }
}
