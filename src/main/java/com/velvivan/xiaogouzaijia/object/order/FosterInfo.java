/*
 * A serializable description of one pet in a foster order: identity and profile fields, a double
 * price, a day count, an Insurance and a list of photos. Only the insurance and the photo list can
 * be replaced after creation; the other eight fields have getters only.
 */
package com.velvivan.xiaogouzaijia.object.order;

import com.velvivan.xiaogouzaijia.object.goods.Insurance;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FosterInfo implements Serializable {
    int petId;
    Insurance insurance;
    String name;
    double price;
    int days;
    String face;
    /**
     * Declared as ArrayList rather than List, so setListImage accepts only that concrete type. The
     * getter returns the stored list itself, so a caller's edits to it show up here.
     */
    ArrayList<PhotoItem> listImage;
    int sex;
    int ptId;
    String birthday;

    public int getPetId() {
        return petId;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getDays() {
        return days;
    }

    public String getFace() {
        return face;
    }

    public Insurance getInsurance() {
        return insurance;
    }

    public ArrayList<PhotoItem> getListImage() {
        return listImage;
    }

    public int getSex() {
        return sex;
    }

    public int getPtId() {
        return ptId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setInsurance(Insurance insurance) {
        this.insurance = insurance;
    }

    public void setListImage(ArrayList<PhotoItem> listImage) {
        this.listImage = listImage;
    }
}
