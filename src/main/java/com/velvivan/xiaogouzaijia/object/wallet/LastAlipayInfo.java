/*
 * Holds one Alipay account record as a serializable bean: the account string, a code, its creation
 * time, a result description, the real name and an int status.
 */
package com.velvivan.xiaogouzaijia.object.wallet;

import java.io.Serializable;

public class LastAlipayInfo implements Serializable {
    String alipayNew;
    String arcode;
    String createTime;
    String resultDes;
    String trueName;
    /**
     * status defaults to 0 and every string field to null, since none is initialized; the getters
     * return them unchanged.
     */
    int status;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getAlipayNew() {
        return alipayNew;
    }

    public void setAlipayNew(String alipayNew) {
        this.alipayNew = alipayNew;
    }

    public String getArcode() {
        return arcode;
    }

    public void setArcode(String arcode) {
        this.arcode = arcode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getResultDes() {
        return resultDes;
    }

    public void setResultDes(String resultDes) {
        this.resultDes = resultDes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
