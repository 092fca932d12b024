/*
 * Groups everything an edit-family screen loads into one object: details, real-name
 * authentication, basic info as an EditFamilyInfo, pet experience entries, photos, the interview,
 * a session string and a drawback object. The class holds no logic: each field is stored and
 * returned as given, and each is null until set.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyDetails;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyInterview;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.PetsExp;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.RealNameAuth;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailDrawbackObj;

import java.util.List;

/**
 * Unlike the CommentTo classes in this package, this class does not extend BaseResponse, so
 * whatever that base type supplies is absent here.
 */
public class EditFamily {

    FamilyDetails familyDetails;
    RealNameAuth realNameAuth;
    /**
     * Unlike familyDetails, realNameAuth, petsExps, familyPhotos and familyInterview, whose types
     * are nested under AppFamilyInfo, the basic info uses EditFamilyInfo from this package.
     */
    EditFamilyInfo familyInfo;
    List<PetsExp> petsExps;
    List<FamPhoto> familyPhotos;
    FamilyInterview familyInterview;
    String session;
    FamilyDetailDrawbackObj drawbackObj;

    public FamilyDetailDrawbackObj getDrawbackObj() {
        return drawbackObj;
    }

    public void setDrawbackObj(FamilyDetailDrawbackObj drawbackObj) {
        this.drawbackObj = drawbackObj;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public FamilyDetails getFamilyDetails() {
        return familyDetails;
    }

    public void setFamilyDetails(FamilyDetails familyDetails) {
        this.familyDetails = familyDetails;
    }

    public EditFamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public void setFamilyInfo(EditFamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    public FamilyInterview getFamilyInterview() {
        return familyInterview;
    }

    public void setFamilyInterview(FamilyInterview familyInterview) {
        this.familyInterview = familyInterview;
    }

    public List<FamPhoto> getFamilyPhotos() {
        return familyPhotos;
    }

    public void setFamilyPhotos(List<FamPhoto> familyPhotos) {
        this.familyPhotos = familyPhotos;
    }

    public List<PetsExp> getPetsExps() {
        return petsExps;
    }

    public void setPetsExps(List<PetsExp> petsExps) {
        this.petsExps = petsExps;
    }

    public RealNameAuth getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(RealNameAuth realNameAuth) {
        this.realNameAuth = realNameAuth;
    }


}
