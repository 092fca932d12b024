/*
 * BaseModel row for one entry of pet-keeping experience, with breed text, a pbBreed string and int
 * values, all behind plain accessors.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import com.velvivan.xiaogouzaijia.sqltools.BaseModel;

public class PetsExp extends BaseModel {
    /**
     * breed and pbBreed are separate strings, and setting one does not update the other.
     */
    private String breed;
    private int exYears;
    private int pbId;
    private int sex;
    private int years;
    /**
     * Package-private, unlike the other fields, so same-package code can set it directly without
     * setPbBreed.
     */
    String pbBreed;

    public String getPbBreed() {
        return pbBreed;
    }

    public void setPbBreed(String pbBreed) {
        this.pbBreed = pbBreed;
    }

    public int getExYears() {
        return exYears;
    }

    public void setExYears(int exYears) {
        this.exYears = exYears;
    }

    public String getBreed() {
        return breed;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public int getPbId() {
        return pbId;
    }

    public void setPbId(int pbId) {
        this.pbId = pbId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }
}
