/*
 * Holds a family's location: longitude and latitude, province, city, district, street and street
 * number, and region code and name. It also holds session, family id and selected city values.
 * Most fields are written through setters and are not validated or kept consistent with each
 * other.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import java.io.Serializable;

public class FamPosition implements Serializable {
    double longitude;
    double latitude;
    String street;
    String city;
    /**
     * regionCode and regionName are stored separately, and setting one does not update the other.
     */
    String regionCode;
    String province;
    String district;
    String regionName;
    String streetNum;
    String session;
    int ffId;
    String selectCity;

    public String getRegionCode() {
        return regionCode;
    }

    public String getCity() {
        return city;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getStreet() {
        return street;
    }

    /**
     * getLongitude returns a boxed Double built from the primitive field, so it is never null, and
     * an unset value reads as 0.0.
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * Unlike getLongitude, getLatitude returns a primitive double.
     */
    public double getLatitude() {
        return latitude;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getDistrict() {
        return district;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public void setSelectCity(String selectCity) {
        this.selectCity = selectCity;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
