/*
 * Groups an ffId with a list of PetsExp entries and a list of FamilyDetailInfoPetData entries,
 * passing each straight through its accessors.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.PetsExp;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance works only if every non-null element of both lists is itself
 * serializable.
 */
public class EditFamilyPet implements Serializable{
    List<PetsExp> clearerExp;
    int ffId;
    List<FamilyDetailInfoPetData> petData;

    public List<PetsExp> getClearerExp() {
        return clearerExp;
    }

    public void setClearerExp(List<PetsExp> clearerExp) {
        this.clearerExp = clearerExp;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public List<FamilyDetailInfoPetData> getPetData() {
        return petData;
    }

    public void setPetData(List<FamilyDetailInfoPetData> petData) {
        this.petData = petData;
    }
}
