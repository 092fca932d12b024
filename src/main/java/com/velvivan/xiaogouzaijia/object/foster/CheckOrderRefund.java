/*
 * Carries a user id and a session string through setters, with no getters.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class CheckOrderRefund {
    String userId;
    String session;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
