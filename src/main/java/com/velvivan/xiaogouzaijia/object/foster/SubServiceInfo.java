/*
 * Bundles a family's list of ServiceItem entries with a session value and an int family id. The
 * list is stored and returned as is, so it is null when never set.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.util.List;

public class SubServiceInfo {

    List<ServiceItem> famServPrice;
    String session;
    int ffId;

    public List<ServiceItem> getFamServPrice() {
        return famServPrice;
    }

    public void setFamServPrice(List<ServiceItem> famServPrice) {
        this.famServPrice = famServPrice;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }
}
