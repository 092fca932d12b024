/*
 * Holds the seven strings of a payment request: app id, nonce string, package value, partner id,
 * prepay id, signature and timestamp. Each has one setter and one getter. Every value stays a
 * string, the timestamp included. Nothing here computes or checks the signature, so sign holds
 * exactly what the caller passes to setSign.
 */
package com.velvivan.xiaogouzaijia.object.family;

public class TenpayItem {
    String appid;
    String noncestr;
    String packageValue;
    String partnerid;
    String prepayid;
    String sign;
    String timestamp;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
