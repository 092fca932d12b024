/*
 * Holds one demand in full: publisher id and face, title, remark, start and end time, region,
 * creation time, flags, response count, an isRespond flag, distance, and lists of pets and album
 * photos. Every field is read-only through getters.
 */
package com.velvivan.xiaogouzaijia.object.demand;

import com.velvivan.xiaogouzaijia.object.image.Album;

import java.io.Serializable;
import java.util.List;

public class DemandDetail implements Serializable {
    /**
     * The petList elements are DemandDetailPet, which is serializable, so serializing a
     * DemandDetail also writes each pet.
     */
    List<DemandDetailPet> petList;
    int demandId;
    int publishUserId;
    String title;
    String startTime;
    String endTime;
    List<Album> albumsList;
    int flags;
    int respondCount;
    String face;
    String remark;
    int regionId;
    String createTime;
    int isRespond;
    /**
     * distance defaults to 0.0 when absent, so a real distance of 0 cannot be told apart from a
     * missing one.
     */
    double distance;

    public List<DemandDetailPet> getPetList() {
        return petList;
    }

    public int getDemandId() {
        return demandId;
    }

    public int getPublishUserId() {
        return publishUserId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<Album> getAlbumsList() {
        return albumsList;
    }

    public int getFlags() {
        return flags;
    }

    public int getRespondCount() {
        return respondCount;
    }

    public String getFace() {
        return face;
    }

    public String getRemark() {
        return remark;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsRespond() {
        return isRespond;
    }

    public double getDistance() {
        return distance;
    }
}
