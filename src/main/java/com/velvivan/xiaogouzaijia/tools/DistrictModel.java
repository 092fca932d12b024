/*
 * Holds one district, the innermost level of the region data, with only its name and zipcode text.
 */
package com.velvivan.xiaogouzaijia.tools;

public class DistrictModel {
    String name;
    String zipcode;

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
