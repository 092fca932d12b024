/*
 * Carries a user's wallet state as a serializable bean. It holds balances, an Alipay account
 * string, the latest account record as a LastAlipayInfo, flags kept as ints, security questions
 * and the real name.
 */
package com.velvivan.xiaogouzaijia.object.wallet;

import com.velvivan.xiaogouzaijia.object.init.Question;

import java.io.Serializable;
import java.util.List;

public class WalletInfo implements Serializable {
    /**
     * Starts at -1.00 rather than 0, so the balance reads -1.0 until a setter or deserialization
     * supplies one.
     */
    double balance = -1.00;
    String alipay;
    double incomeBalance;
    double rechageBalance;
    LastAlipayInfo appAlipay;
    /**
     * blocked and hasSecurityCode are plain ints that default to 0; nothing here limits them to 0
     * or 1.
     */
    int blocked;
    int hasSecurityCode;
    List<Question> securityQuestions;
    String trueName;

    public double getIncomeBalance() {
        return incomeBalance;
    }

    public void setIncomeBalance(double incomeBalance) {
        this.incomeBalance = incomeBalance;
    }

    public double getRechageBalance() {
        return rechageBalance;
    }

    public void setRechageBalance(double rechageBalance) {
        this.rechageBalance = rechageBalance;
    }

    public LastAlipayInfo getAppAlipay() {
        return appAlipay;
    }

    public void setAppAlipay(LastAlipayInfo appAlipay) {
        this.appAlipay = appAlipay;
    }

    public int getBlocked() {
        return blocked;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public int getHasSecurityCode() {
        return hasSecurityCode;
    }

    public void setHasSecurityCode(int hasSecurityCode) {
        this.hasSecurityCode = hasSecurityCode;
    }

    public List<Question> getSecurityQuestions() {
        return securityQuestions;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * object.
     */
    public void setSecurityQuestions(List<Question> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }
}
