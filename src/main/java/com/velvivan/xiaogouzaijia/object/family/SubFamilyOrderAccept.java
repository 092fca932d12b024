/*
 * Pairs an int ffId and a String session with an int orderStatus and a String unableReason.
 */
package com.velvivan.xiaogouzaijia.object.family;

public class SubFamilyOrderAccept {
    int ffId;
    String session;
    /**
     * orderStatus is a bare int with no constants defined here. unableReason is set independently,
     * so nothing ties a reason to any particular status.
     */
    int orderStatus;
    String unableReason;

    public String getUnableReason() {
        return unableReason;
    }

    public void setUnableReason(String unableReason) {
        this.unableReason = unableReason;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
