/*
 * Holds one page of HomeLog entries together with an int sidx, both read-only.
 */
package com.velvivan.xiaogouzaijia.object.homepage;

import java.util.List;

public class DairyResult {
    List<HomeLog> pageData;
    int sidx;

    public List<HomeLog> getPageData() {
        return pageData;
    }

    public int getSidx() {
        return sidx;
    }
}
