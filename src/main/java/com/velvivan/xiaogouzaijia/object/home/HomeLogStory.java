/*
 * Summarizes one story: a thumbnail URL, a title, start and end time text, an int story id and an
 * int dairyCount, all read-only. The times stay strings and are never compared here.
 */
package com.velvivan.xiaogouzaijia.object.home;

import java.io.Serializable;

public class HomeLogStory implements Serializable {
    String thumbnail;
    int dairyCount;
    String title;
    String startTime;
    String endTime;
    int storyId;

    public String getThumbnail() {
        return thumbnail;
    }

    public int getDairyCount() {
        return dairyCount;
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

    public int getStoryId() {
        return storyId;
    }
}
