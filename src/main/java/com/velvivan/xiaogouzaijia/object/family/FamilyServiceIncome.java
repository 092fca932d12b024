/*
 * Response extending BaseResponse that carries a double amount, a list of FamilyIncome entries and
 * an isLastPage marker.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

/**
 * 服务收益
 */

public class FamilyServiceIncome extends BaseResponse {

    double amount;
    boolean isLastPage;
    List<FamilyIncome> incomes;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * The field is named isLastPage, but its accessors isLastPage and setLastPage follow the bean
     * pattern for a boolean property called lastPage. It defaults to false.
     */
    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public List<FamilyIncome> getIncomes() {
        return incomes;
    }

    public void setIncomes(List<FamilyIncome> incomes) {
        this.incomes = incomes;
    }
}
