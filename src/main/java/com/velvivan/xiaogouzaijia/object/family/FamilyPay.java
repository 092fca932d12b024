/*
 * Response extending BaseResponse that pairs a list of FamilyPayMode entries, imported from the
 * foster package, with one FamilyPayOrderInfo order.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.foster.FamilyPayMode;

import java.util.List;

/**
 * 职人付款
 */

public class FamilyPay extends BaseResponse {
    /**
     * Null until set, and the setter keeps the caller's list rather than a copy.
     */
    List<FamilyPayMode> paymodes;
    FamilyPayOrderInfo order;

    public List<FamilyPayMode> getPaymodes() {
        return paymodes;
    }

    public void setPaymodes(List<FamilyPayMode> paymodes) {
        this.paymodes = paymodes;
    }

    public FamilyPayOrderInfo getOrder() {
        return order;
    }

    public void setOrder(FamilyPayOrderInfo order) {
        this.order = order;
    }
}
