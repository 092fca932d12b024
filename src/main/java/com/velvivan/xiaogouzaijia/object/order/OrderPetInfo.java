/*
 * Holds only a face string for one entry of OrderListInfo's petList; it is null until assigned.
 */
package com.velvivan.xiaogouzaijia.object.order;

public class OrderPetInfo {
    String face;

    public String getFace() {
        return face;
    }
}
