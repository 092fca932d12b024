/*
 * Write-only record of one user action with device, app, session, location and time data. Each
 * field has a setter, and none is read in this class.
 */
package com.velvivan.xiaogouzaijia.object.user;

public class UserAction {
    int action;
    /**
     * The time is kept three ways: as this long and as the actionDate and actionTime Strings. The
     * setters do not derive one from another, so the caller must fill all three consistently.
     */
    long actionTimeMillis;
    String appVer;
    String deviceId;
    String deviceName;
    String deviceOs;
    String deviceOsVer;
    String session;
    /**
     * lat and lon default to 0.0 when they are not set.
     */
    double lat;
    double lon;
    int regionId;
    String actionDate;
    String actionTime;

    public void setAction(int action) {
        this.action = action;
    }

    public void setActionTimeMillis(long actionTimeMillis) {
        this.actionTimeMillis = actionTimeMillis;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setDeviceOsVer(String deviceOsVer) {
        this.deviceOsVer = deviceOsVer;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }
}
