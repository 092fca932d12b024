/*
 * Holds a name, an address and an int deposit balance, all read-only through getters. The balance
 * cannot hold fractions.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class PersonInfo implements Serializable {
    String ffName;
    String ffAddress;
    int depositBalance;

    public String getFfName() {
        return ffName;
    }

    public String getFfAddress() {
        return ffAddress;
    }

    public int getDepositBalance() {
        return depositBalance;
    }
}
