/*
 * Holds one province, the top level of the region data: its name, its zipcode and its cities.
 * XmlParserHandler builds these and returns them as a list.
 */
package com.velvivan.xiaogouzaijia.tools;

import java.util.List;

public class ProvinceModel {
    String zipcode;
    List<CityModel> cityList;
    String name;

    public String getZipcode() {
        return zipcode;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
