/*
 * Holds a Banner together with a list of ApplyRecFamily entries as one Serializable object, and
 * the list getter never returns null, so callers can iterate it without a check.
 */
package com.velvivan.xiaogouzaijia.ui.apply.Obj;

import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyFamilyFirstModel implements Serializable {

    Banner banner;

    List<ApplyRecFamily>recFamilyList;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public List<ApplyRecFamily> getRecFamilyList() {
        // When the list was never set, a new empty list is returned each time and not stored, so
        // adding to that result does not change this object.
        if(recFamilyList==null){
            return new ArrayList<>();
        }else {
            return recFamilyList;
        }
    }

    public void setRecFamilyList(List<ApplyRecFamily> recFamilyList) {
        this.recFamilyList = recFamilyList;
    }
}
