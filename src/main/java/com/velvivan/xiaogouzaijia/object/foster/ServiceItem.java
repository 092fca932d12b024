/*
 * Describes one priced service offered by a family: name, image, price, open flag and type codes.
 * The price is a String and is never parsed here.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class shape, and adding
 * or removing a field changes it.
 */
public class ServiceItem implements Serializable {

    int id;
    String image;
    String servPrice;
    String servName;
    /**
     * Plain int; values other than 1 and 0 are stored unchecked.
     */
    int isOpen;//是否开启服务:1-开启,0-关闭(暂停服务)
    int petType;
    int servType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getServPrice() {
        return servPrice;
    }

    public void setServPrice(String servPrice) {
        this.servPrice = servPrice;
    }

    public String getServName() {
        return servName;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getPetType() {
        return petType;
    }

    public void setPetType(int petType) {
        this.petType = petType;
    }

    public int getServType() {
        return servType;
    }

    public void setServType(int servType) {
        this.servType = servType;
    }
}
