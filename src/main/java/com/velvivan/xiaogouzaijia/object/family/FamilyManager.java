/*
 * Response extending BaseResponse that bundles scalar values with two nested objects (income,
 * commentsSummary) and two lists (fees, analysis). Each accessor stores or returns its value as
 * is, without copying lists or filling in defaults. So the nested objects and lists are null until
 * set, and each list shares the instance handed to its setter.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

/**
 * 职人管理
 */

public class FamilyManager extends BaseResponse {

    /**
     * Because the field is named ifShowBanner, its boolean getter becomes isIfShowBanner. It
     * defaults to false when never set.
     */
    boolean ifShowBanner;
    double depositBalance;
    /**
     * familyPv is a String, so any numeric use requires parsing by the caller.
     */
    String familyPv;
    String familyDesc;
    FamilyManagerIncome income;
    FamilyManagerCommentSummary commentsSummary;
    String familyLabelPostfix;
    /**
     * Both lists are kept by reference, so later edits to the list passed to setFees or
     * setAnalysis show up through the getters. Code iterating them should check for null first.
     */
    List<FamilyManagerFee> fees;
    List<FamilyManagerData> analysis;
    String starLevel;

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public boolean isIfShowBanner() {
        return ifShowBanner;
    }

    public void setIfShowBanner(boolean ifShowBanner) {
        this.ifShowBanner = ifShowBanner;
    }

    public List<FamilyManagerData> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<FamilyManagerData> analysis) {
        this.analysis = analysis;
    }

    public double getDepositBalance() {
        return depositBalance;
    }

    public void setDepositBalance(double depositBalance) {
        this.depositBalance = depositBalance;
    }

    public String getFamilyPv() {
        return familyPv;
    }

    public void setFamilyPv(String familyPv) {
        this.familyPv = familyPv;
    }

    public String getFamilyDesc() {
        return familyDesc;
    }

    public void setFamilyDesc(String familyDesc) {
        this.familyDesc = familyDesc;
    }

    public FamilyManagerIncome getIncome() {
        return income;
    }

    public void setIncome(FamilyManagerIncome income) {
        this.income = income;
    }

    public FamilyManagerCommentSummary getCommentsSummary() {
        return commentsSummary;
    }

    public void setCommentsSummary(FamilyManagerCommentSummary commentsSummary) {
        this.commentsSummary = commentsSummary;
    }

    public List<FamilyManagerFee> getFees() {
        return fees;
    }

    public void setFees(List<FamilyManagerFee> fees) {
        this.fees = fees;
    }

    public String getFamilyLabelPostfix() {
        return familyLabelPostfix;
    }

    public void setFamilyLabelPostfix(String familyLabelPostfix) {
        this.familyLabelPostfix = familyLabelPostfix;
    }
}
