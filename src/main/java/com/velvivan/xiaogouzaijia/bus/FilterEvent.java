/*
 * Bus event carrying a FamilyFilterPet; the no-argument constructor leaves pet null until setPet
 * is called, so receivers must handle null.
 */
package com.velvivan.xiaogouzaijia.bus;

import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterPet;

public class FilterEvent extends BaseBusEvent {

    private FamilyFilterPet pet;

    public FilterEvent(FamilyFilterPet pet) {
        this.pet = pet;
    }

    public FilterEvent() {
    }


    public FamilyFilterPet getPet() {
        return pet;
    }

    public void setPet(FamilyFilterPet pet) {
        this.pet = pet;
    }
}
