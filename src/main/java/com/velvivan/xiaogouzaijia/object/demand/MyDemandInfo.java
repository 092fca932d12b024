/*
 * Summarises a demand for a list: id, flags, publisher face, title, start and end time, response
 * count, and a short pet list of breed and type entries. It has getters only.
 */
package com.velvivan.xiaogouzaijia.object.demand;

import java.util.List;

public class MyDemandInfo {
    int flags;
    int demandId;
    String publishUserFace;
    String startTime;
    String endTime;
    int respondCount;
    String title;
    List<DemandPetListInfo> petList;

    public int getFlags() {
        return flags;
    }

    public int getDemandId() {
        return demandId;
    }

    public String getPublishUserFace() {
        return publishUserFace;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getRespondCount() {
        return respondCount;
    }

    public String getTitle() {
        return title;
    }

    public List<DemandPetListInfo> getPetList() {
        return petList;
    }
}
