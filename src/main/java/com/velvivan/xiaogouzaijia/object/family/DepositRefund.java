/*
 * Holds a balance and an error description as a Serializable pair with plain accessors; balance is
 * a double, so amounts carry binary floating-point rounding.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class DepositRefund implements Serializable {
    double balance;
    String errDesc;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }
}
