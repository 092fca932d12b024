/*
 * Holds one medal's data as a Serializable value with getters only. Its package-private fields
 * have no setters in this class, so they are written directly by whatever builds the object.
 * status and allowApply are plain ints whose meaning is left to the code that reads them.
 */
package com.velvivan.xiaogouzaijia.ui.medal;

import java.io.Serializable;

public class MedalEntity implements Serializable {
    String title;
    int status;
    String image;
    String passTime;
    String imageGrey;
    String description;
    int allowApply;
    int medalId;

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getPassTime() {
        return passTime;
    }

    public String getImageGrey() {
        return imageGrey;
    }

    public String getDescription() {
        return description;
    }

    public int getAllowApply() {
        return allowApply;
    }

    public int getMedalId() {
        return medalId;
    }
}
