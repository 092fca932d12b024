/*
 * A serializable, read-only location: an address, a region code, and latitude and longitude as
 * doubles, which read 0.0 when never assigned.
 */
package com.velvivan.xiaogouzaijia.object.other;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    String address;
    double latitude;
    double longitude;
    String regionCode;

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
