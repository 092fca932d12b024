/*
 * Serializable container for a family's details: position, house setting, other settings, a
 * description and a supply list. Each getter for a nested object or for the list creates an empty
 * instance on first call and keeps it. Callers can therefore chain writes such as
 * getFamSetting().setHouseRoomNum(2) without null checks. The famSupply list holds FamilyGood
 * elements.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import com.velvivan.xiaogouzaijia.utils.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyDetails implements Serializable {

    private FamPosition famPosition;
    private FamSetting famSetting;
    private FamOther famOther;
    private String desc;//人家描述

    /**
     * Marked with the project's JsonIgnore annotation. Its getter returns the stored list itself,
     * not a copy, and creates an empty list if the field is null.
     */
    @JsonIgnore
    private List<FamilyGood> famSupply;


    public FamPosition getFamPosition() {
        if (famPosition == null) {
            famPosition = new FamPosition();
        }
        return famPosition;
    }

    public void setFamPosition(FamPosition famPosition) {
        this.famPosition = famPosition;
    }

    public FamSetting getFamSetting() {
        if (famSetting == null) {
            famSetting = new FamSetting();
        }
        return famSetting;
    }

    public void setFamSetting(FamSetting famSetting) {
        this.famSetting = famSetting;
    }

    public FamOther getFamOther() {
        if (famOther == null) {
            famOther = new FamOther();
        }
        return famOther;
    }

    public void setFamOther(FamOther famOther) {
        this.famOther = famOther;
    }


    public List<FamilyGood> getFamSupply() {
        if (famSupply == null) {
            famSupply = new ArrayList<>();
        }
        return famSupply;
    }

    public void setFamSupply(List<FamilyGood> famSupply) {
        this.famSupply = famSupply;
    }

    /**
     * No lazy default here, so this returns null until setDesc is called.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
