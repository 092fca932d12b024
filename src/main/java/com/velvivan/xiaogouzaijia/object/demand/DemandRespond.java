/*
 * Holds one response to a demand: the responding family's id, face, name and address, and a double
 * distance. All of it is read-only.
 */
package com.velvivan.xiaogouzaijia.object.demand;

public class DemandRespond {
    int ffId;
    String face;
    String familyName;
    String familyAddress;
    double distance;

    public int getFfId() {
        return ffId;
    }

    public String getFace() {
        return face;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFamilyAddress() {
        return familyAddress;
    }

    public double getDistance() {
        return distance;
    }
}
