/*
 * Holds orderBy, regionId, a ptIds string and the jd and wd values as a BaseResponse, each with a
 * plain getter and setter.
 */
package com.velvivan.xiaogouzaijia.object.demand;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

public class DemandScreenInfo extends BaseResponse{

    /**
     * orderBy and regionId start at 0 and jd and wd at -1, so a fresh instance carries these
     * values until a setter replaces them.
     */
    int orderBy = 0;
    double jd = -1;
    double wd = -1;
    /**
     * ptIds is one string, never split or parsed here, and is null until set.
     */
    String ptIds;

    int regionId = 0;
    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public double getJd() {
        return jd;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public String getPtIds() {
        return ptIds;
    }

    public void setPtIds(String ptIds) {
        this.ptIds = ptIds;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
