/*
 * Write-only bean: six fields are set through setters and never read back in this class. Their
 * values are reachable only by code that reads the fields directly, either within the package or
 * by reflection.
 */
package com.velvivan.xiaogouzaijia.object.test;

public class TestFamilyInfo {
    int ffId;
    String address;
    int level;
    String realName;
    String uFace;
    int uId;

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setuFace(String uFace) {
        this.uFace = uFace;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }
}
