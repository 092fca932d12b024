/*
 * Pairs a String session and an int ffId with familyPhotos, a list of FamPhoto imported from
 * AppFamilyInfo itself rather than from its inner package as in the other Sub classes.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;

import java.util.List;

public class SubFamilyPhoto {

    String session;
    int ffId;

    /**
     * Stored by reference and null until set.
     */
    List<FamPhoto> familyPhotos;

    public List<FamPhoto> getFamilyPhotos() {
        return familyPhotos;
    }

    public void setFamilyPhotos(List<FamPhoto> familyPhotos) {
        this.familyPhotos = familyPhotos;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
