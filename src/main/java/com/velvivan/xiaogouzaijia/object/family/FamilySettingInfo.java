/*
 * Gathers setting values that are read through getters. These include enable state and reasons,
 * address and region, the doubles wd and jd, contact strings with int disable flags, and
 * environment and facility lists of EnvFacType. The only setter replaces serverList, so callers
 * can swap in a rebuilt map after the rest is filled. servList is a separate plain string and is
 * never linked to that map here.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.initallserver.EnvFacType;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FamilySettingInfo implements Serializable {
    String enableDesc;
    String enableRemark;
    String unableReason;
    String address;
    String regionId;
    double wd;
    double jd;
    String alipay;
    String content;
    List<EnvFacType> envList;
    List<EnvFacType> facList;
    /**
     * Maps string keys to lists of ServerType. The getter returns the same map, so edits made
     * through it change this object's data.
     */
    Map<String, List<ServerType>> serverList;
    String qq;
    int phoneDisable;
    int qqDisable;
    String wechat;
    int wechatDisable;
    int enable;
    String drawbackDesc;
    String drawbackType;
    String servList;

    public String getEnableDesc() {
        return enableDesc;
    }

    public String getEnableRemark() {
        return enableRemark;
    }

    public String getUnableReason() {
        return unableReason;
    }

    public String getAddress() {
        return address;
    }

    public String getRegionId() {
        return regionId;
    }

    public double getWd() {
        return wd;
    }

    public double getJd() {
        return jd;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getContent() {
        return content;
    }

    public List<EnvFacType> getEnvList() {
        return envList;
    }

    public List<EnvFacType> getFacList() {
        return facList;
    }

    public Map<String, List<ServerType>> getServerList() {
        return serverList;
    }

    public String getQq() {
        return qq;
    }

    public int getPhoneDisable() {
        return phoneDisable;
    }

    public int getQqDisable() {
        return qqDisable;
    }

    public String getWechat() {
        return wechat;
    }

    public int getWechatDisable() {
        return wechatDisable;
    }

    public int getEnable() {
        return enable;
    }

    public String getDrawbackDesc() {
        return drawbackDesc;
    }

    public String getDrawbackType() {
        return drawbackType;
    }

    public String getServList() {
        return servList;
    }

    /**
     * Stores the given map reference as it is, with no copy and no null check. Passing null makes
     * getServerList return null.
     */
    public void setServerList(Map<String, List<ServerType>> serverList) {
        this.serverList = serverList;
    }
}
