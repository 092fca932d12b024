/*
 * Describes one pay mode by name, with a double account balance and a blocked flag, all read-only.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class FamilyPayMode implements Serializable {
    String paymode;
    double accountBalance;
    boolean blocked;

    public String getPaymode() {
        return paymode;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
