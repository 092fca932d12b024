/*
 * Extends BaseResponse with seven pending-order counters, three on the user side and four on the
 * family side, each with a plain getter and setter. Every counter is explicitly initialised to 0,
 * so a counter the data leaves unset reads as 0 and needs no null check. The fields are
 * package-private, so same-package code can also change them without the setters.
 */
package com.velvivan.xiaogouzaijia.object.order;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

public class OrderCountInfo extends BaseResponse {
    /**
     * The explicit "= 0" equals the int default. Changing it to another number would change what
     * untouched counters report.
     */
    int userWaitPay = 0;
    int userWaitComm = 0;
    int userWaitFinish = 0;

    public int getUserWaitPay() {
        return userWaitPay;
    }

    public void setUserWaitPay(int userWaitPay) {
        this.userWaitPay = userWaitPay;
    }

    public int getUserWaitComm() {
        return userWaitComm;
    }

    public void setUserWaitComm(int userWaitComm) {
        this.userWaitComm = userWaitComm;
    }

    public int getUserWaitFinish() {
        return userWaitFinish;
    }

    public void setUserWaitFinish(int userWaitFinish) {
        this.userWaitFinish = userWaitFinish;
    }

    public int getFamilyWaitCancel() {
        return familyWaitCancel;
    }

    public void setFamilyWaitCancel(int familyWaitCancel) {
        this.familyWaitCancel = familyWaitCancel;
    }

    public int getFamilyWaitComm() {
        return familyWaitComm;
    }

    public void setFamilyWaitComm(int familyWaitComm) {
        this.familyWaitComm = familyWaitComm;
    }

    public int getFamilyWaitStop() {
        return familyWaitStop;
    }

    public void setFamilyWaitStop(int familyWaitStop) {
        this.familyWaitStop = familyWaitStop;
    }

    public int getFamilyWaitConfirm() {
        return familyWaitConfirm;
    }

    public void setFamilyWaitConfirm(int familyWaitConfirm) {
        this.familyWaitConfirm = familyWaitConfirm;
    }

    /**
     * The family counters are declared after their accessors. Java allows this, and the behaviour
     * is the same as declaring them first.
     */
    int familyWaitCancel = 0;
    int familyWaitComm = 0;
    int familyWaitStop = 0;
    int familyWaitConfirm = 0;
}
