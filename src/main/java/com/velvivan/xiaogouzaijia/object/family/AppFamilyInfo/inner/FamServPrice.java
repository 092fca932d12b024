/*
 * BaseModel row for one family service price, keyed by pet type and service type as ints.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import com.velvivan.xiaogouzaijia.sqltools.BaseModel;

public class FamServPrice extends BaseModel {
    private int petType;
    /**
     * Kept as a String: any text, including null, is stored exactly as given, with no parsing or
     * format check.
     */
    private String servPrice;
    private int servType;

    public int getPetType() {
        return petType;
    }

    public void setPetType(int petType) {
        this.petType = petType;
    }

    public String getServPrice() {
        return servPrice;
    }

    public void setServPrice(String servPrice) {
        this.servPrice = servPrice;
    }

    public int getServType() {
        return servType;
    }

    public void setServType(int servType) {
        this.servType = servType;
    }
}
