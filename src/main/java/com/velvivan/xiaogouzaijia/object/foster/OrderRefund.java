/*
 * Collects user id, session, safe code and security code strings for a refund request. These can
 * be set but have no getters.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class OrderRefund {
    String userId;
    String session;
    String safeCode;
    String securityCode;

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
}
