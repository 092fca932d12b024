/*
 * Serializable holder of a start and end time pair, both Strings; it has getters but no setters.
 */
package com.velvivan.xiaogouzaijia.object.pet;

import java.io.Serializable;

public class PetFoster implements Serializable {
    String startTime;
    String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
