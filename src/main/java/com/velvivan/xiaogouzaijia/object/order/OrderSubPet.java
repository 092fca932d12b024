/*
 * A write-only pet entry of OrderSubModel: an int ensure, the pet's id, name, portrait string and
 * int type, and its OrderService list. That list is kept by reference, so later edits to it show
 * through.
 */
package com.velvivan.xiaogouzaijia.object.order;

import java.util.List;

public class OrderSubPet {
    int ensure;
    int petId;
    String petName;
    String petPortrait;
    int petType;
    List<OrderService> services;

    public void setEnsure(int ensure) {
        this.ensure = ensure;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public void setPetPortrait(String petPortrait) {
        this.petPortrait = petPortrait;
    }

    public void setPetType(int petType) {
        this.petType = petType;
    }

    public void setServices(List<OrderService> services) {
        this.services = services;
    }
}
