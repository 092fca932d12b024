/*
 * Holds one city of the region data: its name, its zipcode and the districts inside it.
 * XmlParserHandler fills these in as it reads the region file.
 */
package com.velvivan.xiaogouzaijia.tools;

import java.util.List;

public class CityModel {
    List<DistrictModel> districtList;
    String name;
    String zipcode;

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
