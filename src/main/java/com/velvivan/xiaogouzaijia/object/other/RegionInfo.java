/*
 * A mutable region entry with name, code and sortLetters strings. sortLetters is stored as given,
 * not derived from the name here, so whoever sorts by it must set it first.
 */
package com.velvivan.xiaogouzaijia.object.other;

public class RegionInfo {
    String regionName;
    String regionCode;
    String sortLetters;

    public String getRegionName() {
        return regionName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
