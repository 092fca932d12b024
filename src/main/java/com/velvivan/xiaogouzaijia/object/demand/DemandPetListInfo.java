/*
 * Carries only a pet's breed and type strings for a demand list entry.
 */
package com.velvivan.xiaogouzaijia.object.demand;

import java.io.Serializable;

public class DemandPetListInfo implements Serializable {
    String breed;
    String type;

    public String getBreed() {
        return breed;
    }

    public String getType() {
        return type;
    }
}
