/*
 * Collects the values for paying an order: user id, session, pay mode, client IP, version text and
 * an int order id. It has setters and no getters, and orderId reads 0 until it is set.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class OrderPay {
    String userId;
    String session;
    String paymode;
    String clientIp;
    String version;
    int orderId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
