/*
 * Read-only order settings: charge_type and onOff as strings, and an int charge that is 0 when
 * unset.
 */
package com.velvivan.xiaogouzaijia.object.other;

public class OrderSetting {
    String charge_type;
    int charge;
    String onOff;

    public String getCharge_type() {
        return charge_type;
    }

    public int getCharge() {
        return charge;
    }

    public String getOnOff() {
        return onOff;
    }
}
