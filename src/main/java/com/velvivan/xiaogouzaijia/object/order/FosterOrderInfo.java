/*
 * Holds a foster order's pet list, delivery flag, submit token and delivery price. Every accessor
 * is plain except the delivery price getter, which substitutes a default.
 */
package com.velvivan.xiaogouzaijia.object.order;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class FosterOrderInfo implements Serializable {

    List<OrderPetItem> petList;
    int deliveFlag;
    String submitToken;
    String deliverPrice;

    public String getSubmitToken() {
        return submitToken;
    }

    public void setSubmitToken(String submitToken) {
        this.submitToken = submitToken;
    }

    public int getDeliveFlag() {
        return deliveFlag;
    }

    public void setDeliveFlag(int deliveFlag) {
        this.deliveFlag = deliveFlag;
    }

    public List<OrderPetItem> getPetList() {
        return petList;
    }

    /**
     * The list is stored by reference, not copied, so changes the caller later makes to it show
     * through getPetList.
     */
    public void setPetList(List<OrderPetItem> petList) {
        this.petList = petList;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so those cases return "0" and any other
     * value is returned as is. For example, an unset field gives "0", while "12.5" comes back
     * unchanged.
     */
    public String getDeliverPrice() {
        if (TextUtils.isEmpty(deliverPrice))
            return "0";
        else
            return deliverPrice;
    }

    public void setDeliverPrice(String deliverPrice) {
        this.deliverPrice = deliverPrice;
    }
}
