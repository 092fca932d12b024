/*
 * Read-only bean for one pet entry: profile fields, type and breed ids with their names, an order
 * time range, and nested lists of PetFoster and PetDemand records. It has no setters, so code
 * outside this package can read the fields but cannot change them except by reflection.
 */
package com.velvivan.xiaogouzaijia.object.pet;

import java.util.List;

public class PetListInfo {
    String face;
    /**
     * sex, sterilization and orderType are plain int codes, and this class maps none of them to a
     * meaning.
     */
    int sex;
    String name;
    int ageYear;
    int ageMonth;
    String pbname;
    String ptname;
    int sterilization;
    int orderType;
    int pbId;
    String startTime;
    String endTime;
    int petId;
    String introduce;
    int ptId;
    /**
     * Both lists stay null when nothing filled them, so callers must check before iterating.
     */
    List<PetFoster> fosterList;
    List<PetDemand> demandList;
    String userId;

    public String getFace() {
        return face;
    }

    public int getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public int getAgeYear() {
        return ageYear;
    }

    public int getAgeMonth() {
        return ageMonth;
    }

    public String getPbname() {
        return pbname;
    }

    public String getPtname() {
        return ptname;
    }

    public int getSterilization() {
        return sterilization;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPbId() {
        return pbId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPetId() {
        return petId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getPtId() {
        return ptId;
    }

    public List<PetFoster> getFosterList() {
        return fosterList;
    }

    public List<PetDemand> getDemandList() {
        return demandList;
    }

    public String getUserId() {
        return userId;
    }
}
