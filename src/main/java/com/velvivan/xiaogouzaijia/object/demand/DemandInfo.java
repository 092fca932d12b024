/*
 * Holds one demand record as a BaseResponse. Text fields such as title, remark, address and the
 * start, end and create times are strings, the ids and respondCount are ints, and distance, jd and
 * wd are doubles. Each accessor reads or writes its field directly, with no checks or conversion,
 * so whatever a caller or deserializer stored comes back unchanged.
 */
package com.velvivan.xiaogouzaijia.object.demand;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

public class DemandInfo extends BaseResponse {
    String address;
    /**
     * createTime, startTime and endTime stay unparsed strings; nothing here validates their
     * format, so any comparison or date arithmetic is left to the caller.
     */
    String createTime;
    int demandId;
    /**
     * No unit or range is enforced on distance, and it reads 0.0 until a setter runs.
     */
    double distance;
    String endTime;
    String face;
    double jd;
    /**
     * getPetList returns the same list reference that was set, null included, so changes made
     * through it are seen by every holder of this object.
     */
    List<DemandPetListInfo> petList;
    int publishUserId;
    int regionId;
    String remark;
    /**
     * respondCount is only stored here; nothing keeps it in step with any list of responses.
     */
    int respondCount;
    String startTime;
    String title;
    double wd;

    public List<DemandPetListInfo> getPetList() {
        return petList;
    }

    public void setPetList(List<DemandPetListInfo> petList) {
        this.petList = petList;
    }

    public double getJd() {
        return jd;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getRespondCount() {
        return respondCount;
    }

    public void setRespondCount(int respondCount) {
        this.respondCount = respondCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public int getDemandId() {
        return demandId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getWd() {
        return wd;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public int getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(int publishUserId) {
        this.publishUserId = publishUserId;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
