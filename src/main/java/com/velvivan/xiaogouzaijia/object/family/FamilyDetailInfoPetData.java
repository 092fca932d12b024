/*
 * Holds one pet's details, read through getters only: image, sex and sterilization codes, name,
 * age and breed text, and an int id. The fields are package-private and have no setters, so only
 * reflection or code in this package can fill them.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyDetailInfoPetData implements Serializable {
    String pFace;
    int pSex;
    String pName;
    String pAge;
    String pbBreed;
    int pSterilization;
    int pId;

    public String getpFace() {
        return pFace;
    }

    public int getpSex() {
        return pSex;
    }

    public String getpName() {
        return pName;
    }

    public String getpAge() {
        return pAge;
    }

    public String getPbBreed() {
        return pbBreed;
    }

    public int getpSterilization() {
        return pSterilization;
    }

    public int getpId() {
        return pId;
    }
}
