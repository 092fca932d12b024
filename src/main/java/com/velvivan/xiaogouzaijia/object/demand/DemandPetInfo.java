/*
 * Holds one pet entry as a BaseResponse: a face string, petId and ptId, a select flag, and lists
 * of PetDemand and PetFoster records. Accessors pass fields and list references straight through.
 */
package com.velvivan.xiaogouzaijia.object.demand;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.pet.PetDemand;
import com.velvivan.xiaogouzaijia.object.pet.PetFoster;

import java.util.List;

public class DemandPetInfo extends BaseResponse {
    List<PetDemand> demandList;
    String face;
    List<PetFoster> fosterList;
    int petId;
    int ptId;
    /**
     * select starts false and is not tied to either list, so whoever toggles it must keep any
     * selection state consistent.
     */
    boolean select;

    public int getPtId() {
        return ptId;
    }

    public void setPtId(int ptId) {
        this.ptId = ptId;
    }

    public List<PetFoster> getFosterList() {
        return fosterList;
    }

    public void setFosterList(List<PetFoster> fosterList) {
        this.fosterList = fosterList;
    }

    public List<PetDemand> getDemandList() {
        return demandList;
    }

    public void setDemandList(List<PetDemand> demandList) {
        this.demandList = demandList;
    }

    public int getPetId() {
        return petId;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
