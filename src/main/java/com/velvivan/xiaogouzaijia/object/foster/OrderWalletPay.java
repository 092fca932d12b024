/*
 * Collects user id, session, safe code, security code, version text and an int order id for a
 * wallet payment, all set through setters with no getters. It shares OrderRefund's credential
 * fields and adds the version and orderId fields also found in OrderPay.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class OrderWalletPay {
    String userId;
    String session;
    String safeCode;
    String securityCode;
    String version;
    int orderId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setSafeCode(String safeCode) {
        this.safeCode = safeCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
