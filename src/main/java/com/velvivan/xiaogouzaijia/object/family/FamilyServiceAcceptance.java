/*
 * Response extending BaseResponse that holds a list of FamilyServiceAcceptanceIcon entries, a
 * canContinuePay switch, and a deposit balance with its descriptive text.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

/**
 * 职人服务验收
 */

public class FamilyServiceAcceptance extends BaseResponse {
    List<FamilyServiceAcceptanceIcon> icons;
    /**
     * Defaults to false when never set, which a caller cannot distinguish from an explicit false.
     */
    boolean canContinuePay;

    String depositDesc;

    /**
     * depositDesc and depositBalance are set separately, and nothing here keeps the text in step
     * with the number.
     */
    double depositBalance;

    public String getDepositDesc() {
        return depositDesc;
    }

    public void setDepositDesc(String depositDesc) {
        this.depositDesc = depositDesc;
    }

    public boolean isCanContinuePay() {
        return canContinuePay;
    }

    public void setCanContinuePay(boolean canContinuePay) {
        this.canContinuePay = canContinuePay;
    }

    public List<FamilyServiceAcceptanceIcon> getIcons() {
        return icons;
    }

    public void setIcons(List<FamilyServiceAcceptanceIcon> icons) {
        this.icons = icons;
    }

    public double getDepositBalance() {
        return depositBalance;
    }

    public void setDepositBalance(double depositBalance) {
        this.depositBalance = depositBalance;
    }
}
