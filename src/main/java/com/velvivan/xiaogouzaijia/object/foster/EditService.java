/*
 * Holds the order-management service data for one family: its ffId, two int flags, and two lists
 * of ServiceItem, one main and one for other services. All accessors pass values straight through,
 * and both lists are null until set.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.util.List;

/**
 * 接单管理 服务项
 */
public class EditService {
    /**
     * ffId is an int here but a String in EditFamilyInfo.
     */
    int ffId; //家室id
    int isServAllOpened;//是否所有服务已开通
    int isCanAppServ;//是否可以申请服务开通
    List<ServiceItem> famServiceList;//服务列表
    List<ServiceItem> famOtherServList;//其他服务列表

    public int getIsServAllOpened() {
        return isServAllOpened;
    }

    public void setIsServAllOpened(int isServAllOpened) {
        this.isServAllOpened = isServAllOpened;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    /**
     * Returns null, not an empty list, when no list was set.
     */
    public List<ServiceItem> getFamOtherServList() {
        return famOtherServList;
    }

    public void setFamOtherServList(List<ServiceItem> famOtherServList) {
        this.famOtherServList = famOtherServList;
    }

    public List<ServiceItem> getFamServiceList() {
        return famServiceList;
    }

    public void setFamServiceList(List<ServiceItem> famServiceList) {
        this.famServiceList = famServiceList;
    }

    public int getIsCanAppServ() {
        return isCanAppServ;
    }

    public void setIsCanAppServ(int isCanAppServ) {
        this.isCanAppServ = isCanAppServ;
    }

}
