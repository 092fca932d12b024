/*
 * Holds one pet entry: start and end time strings, a user id kept as text, an int pet id and sex
 * code, and name, ptname and face strings. All are read-only through getters.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class FamilyCalendarPet {
    String startTime;
    String endTime;
    String userId;
    int petId;
    int sex;
    String name;
    String ptname;
    String face;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getPetId() {
        return petId;
    }

    public int getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public String getPtname() {
        return ptname;
    }

    public String getFace() {
        return face;
    }
}
