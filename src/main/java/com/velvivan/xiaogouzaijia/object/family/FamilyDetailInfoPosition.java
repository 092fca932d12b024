/*
 * Carries a street name, a distance kept as text, a position URL, and latitude and longitude as
 * doubles, all read-only through getters. Unset doubles read as 0.0, not null.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyDetailInfoPosition implements Serializable {
    String street;
    String distance;
    String famPositionUrl;
    double latitude;
    double longitude;

    public String getStreet() {
        return street;
    }

    public String getDistance() {
        return distance;
    }

    public String getFamPositionUrl() {
        return famPositionUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
