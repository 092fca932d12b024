/*
 * Groups a Banner with three FamilyJionInfoText blocks into one Serializable object, reached
 * through plain getters and setters.
 */
package com.velvivan.xiaogouzaijia.ui.apply.Obj;

import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;

import java.io.Serializable;

public class FamilyJionInfo implements Serializable {
    Banner banner;
    /**
     * None of the three text blocks is initialized, so each getter returns null until its setter
     * is called; unlike ApplyFamilyFirstModel's list getter, nothing here substitutes a default.
     */
    FamilyJionInfoText desOne;
    FamilyJionInfoText desTwo;
    FamilyJionInfoText desThree;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public FamilyJionInfoText getDesOne() {
        return desOne;
    }

    public void setDesOne(FamilyJionInfoText desOne) {
        this.desOne = desOne;
    }

    public FamilyJionInfoText getDesTwo() {
        return desTwo;
    }

    public void setDesTwo(FamilyJionInfoText desTwo) {
        this.desTwo = desTwo;
    }

    public FamilyJionInfoText getDesThree() {
        return desThree;
    }

    public void setDesThree(FamilyJionInfoText desThree) {
        this.desThree = desThree;
    }
}
