/*
 * Pairs a deposit balance with a list of FamilyDepositItem fee packages as a BaseResponse, with
 * direct accessors.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

public class FamilyAcceptanceMoney extends BaseResponse {

    double depositBalance;
    /**
     * feePackages is null until set, and getFeePackages returns the stored list itself, so edits
     * through it are shared with every holder.
     */
    List<FamilyDepositItem> feePackages;

    public double getDepositBalance() {
        return depositBalance;
    }

    public void setDepositBalance(double depositBalance) {
        this.depositBalance = depositBalance;
    }

    public List<FamilyDepositItem> getFeePackages() {
        return feePackages;
    }

    public void setFeePackages(List<FamilyDepositItem> feePackages) {
        this.feePackages = feePackages;
    }
}
