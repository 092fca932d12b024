package com.velvivan.xiaogouzaijia.object.story;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable story link entry with a title, id, type, time range and its pets. The check flag,
 * the two times, the title, the id and the type all have setters, but petResults has no setter.
 */
public class LinkStoryInfo implements Serializable {
    String title;
    /**
     * check is mutable selection state that starts false and changes only through setCheck.
     */
    boolean check;
    String endTime;
    String startTime;
    int storyId;
    int type;
    /**
     * Null when never filled, and Java serialization of this object needs its elements to be
     * Serializable, which LikeStoryPetInfo is.
     */
    List<LikeStoryPetInfo> petResults;

    public String getTitle() {
        return title;
    }

    public int getStoryId() {
        return storyId;
    }

    public int getType() {
        return type;
    }

    public List<LikeStoryPetInfo> getPetResults() {
        return petResults;
    }

    public boolean isCheck() {
        return check;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
