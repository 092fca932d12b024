/*
 * Holds one pet in an order: its list of OrderService, a portrait URL, a name, int ensure,
 * sterilization, sex and status codes, and an isSelect flag. isSelect is the only field with a
 * setter, so selection can be toggled per pet. The services list is returned by reference, so
 * editing an OrderService through it changes this pet's data.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.util.List;

public class OrderPet {
    List<OrderService> services;
    String petPortrait;
    boolean isSelect;
    String petName;
    int ensure;
    int petSterilization;
    int petSex;
    int status;

    public List<OrderService> getServices() {
        return services;
    }

    public String getPetPortrait() {
        return petPortrait;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public String getPetName() {
        return petName;
    }

    public int getEnsure() {
        return ensure;
    }

    public int getPetSterilization() {
        return petSterilization;
    }

    public int getPetSex() {
        return petSex;
    }

    public int getStatus() {
        return status;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
