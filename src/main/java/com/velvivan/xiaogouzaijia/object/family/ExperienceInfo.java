/*
 * Records one experience entry: a breed, years, sex, a pbId and an experienceId string, all
 * read-only through getters.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class ExperienceInfo implements Serializable {
    String breed;
    int years;
    int sex;
    int pbId;
    String experienceId;

    public String getBreed() {
        return breed;
    }

    public int getYears() {
        return years;
    }

    public int getSex() {
        return sex;
    }

    public int getPbId() {
        return pbId;
    }

    public String getExperienceId() {
        return experienceId;
    }
}
