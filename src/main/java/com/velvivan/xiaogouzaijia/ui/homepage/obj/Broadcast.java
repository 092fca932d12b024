/*
 * Two int values, flags and dairyId, with getters only.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

public class Broadcast {
    int flags;
    int dairyId;

    public int getFlags() {
        return flags;
    }

    public int getDairyId() {
        return dairyId;
    }
}
