/*
 * Describes one pet line of an order: ids, name, portrait, foster and wash prices, status, sex,
 * type and sterilization codes, plus a wash count, foster times and a selected flag. Each field
 * has a plain getter and setter, and none validates or derives a value. The class is Serializable,
 * and FosterOrderInfo holds a list of these, so a serialized FosterOrderInfo carries its pets with
 * it. Fields are package-private, so same-package code can write them directly.
 */
package com.velvivan.xiaogouzaijia.object.order;

import java.io.Serializable;

public class OrderPetItem implements Serializable{
    int ensure;
    int petId;
    String petName;
    String petPortrait;
    /**
     * priceFoster and priceWash are stored separately, and no method multiplies them by
     * fosterTimes or washCount. For example, 2 washes at 30.0 make 60.0 only if the caller does
     * the multiplication.
     */
    double priceFoster;
    double priceWash;
    int status;
    int petSex;

    public int getPetSex() {
        return petSex;
    }

    public void setPetSex(int petSex) {
        this.petSex = petSex;
    }

    public int getPetSterilization() {
        return petSterilization;
    }

    public void setPetSterilization(int petSterilization) {
        this.petSterilization = petSterilization;
    }

    /**
     * petSterilization, washFlag, petType and fosterTimes are declared between accessor blocks;
     * their placement has no effect on behaviour.
     */
    int petSterilization;

    public int getWashFlag() {
        return washFlag;
    }

    public void setWashFlag(int washFlag) {
        this.washFlag = washFlag;
    }

    int washFlag;

    public int getPetType() {
        return petType;
    }

    public void setPetType(int petType) {
        this.petType = petType;
    }

    int petType;

    public int getFosterTimes() {
        return fosterTimes;
    }

    public void setFosterTimes(int fosterTimes) {
        this.fosterTimes = fosterTimes;
    }

    int fosterTimes;
    int washCount;
    /**
     * selected defaults to false and has no transient modifier. Serializing an item therefore also
     * carries its current selection state.
     */
    boolean selected;

    public int getWashCount() {
        return washCount;
    }

    public void setWashCount(int washCount) {
        this.washCount = washCount;
    }

    /**
     * Being a boolean, selected follows the JavaBeans isSelected form. Accessor-based mapping
     * therefore sees the property name selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getEnsure() {
        return ensure;
    }

    public void setEnsure(int ensure) {
        this.ensure = ensure;
    }

    public int getPetId() {
        return petId;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getPetPortrait() {
        return petPortrait;
    }

    public void setPetPortrait(String petPortrait) {
        this.petPortrait = petPortrait;
    }

    public double getPriceFoster() {
        return priceFoster;
    }

    public void setPriceFoster(double priceFoster) {
        this.priceFoster = priceFoster;
    }

    public double getPriceWash() {
        return priceWash;
    }

    public void setPriceWash(double priceWash) {
        this.priceWash = priceWash;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
