/*
 * Data model for a family's app profile, extending BaseModel. It holds a name and a session
 * string, three nested objects (real-name auth, details, interview) and three lists. Every getter
 * for a nested object or list creates an empty instance on first call and keeps it. Callers can
 * therefore fill the profile through chained getters without null checks. A setter may store null;
 * the next getter call then replaces it with a fresh empty instance.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamServPrice;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyDetails;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyInterview;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.PetsExp;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.RealNameAuth;
import com.velvivan.xiaogouzaijia.sqltools.BaseModel;
import com.velvivan.xiaogouzaijia.utils.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class AppFamilyInfo extends BaseModel {
    private String familyName; //人家名称
    private RealNameAuth realNameAuth;//实名验证信息
    private FamilyDetails familyDetails;//详细信息
    private FamilyInterview familyInterview;//家庭调查信息

    /**
     * Unlike the nested objects, this has no lazy default, so getSession returns null until it is
     * set.
     */
    private String session;

    /**
     * All three lists carry the project's JsonIgnore annotation. Their getters still never return
     * null, because each creates and keeps an empty ArrayList on first access.
     */
    @JsonIgnore
    private List<FamServPrice> famServPrice;//服务价格
    @JsonIgnore
    private List<PetsExp> petsExps;//宠物经验
    @JsonIgnore
    private List<FamPhoto> familyPhotos;//家庭照片


    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * Creates and stores an empty RealNameAuth on first access, so changes made through the
     * returned object stay in this model. After setRealNameAuth(null), the next call builds a new
     * empty object.
     */
    public RealNameAuth getRealNameAuth() {
        if (realNameAuth == null) {
            realNameAuth = new RealNameAuth();
        }
        return realNameAuth;
    }

    public void setRealNameAuth(RealNameAuth realNameAuth) {
        this.realNameAuth = realNameAuth;
    }


    public FamilyDetails getFamilyDetails() {
        if (familyDetails == null) {
            familyDetails = new FamilyDetails();
        }
        return familyDetails;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this model. A
     * null list becomes a new empty ArrayList that remains stored.
     */
    public List<FamServPrice> getFamServPrice() {
        if (famServPrice == null) {
            famServPrice = new ArrayList<>();
        }
        return famServPrice;
    }

    public void setFamServPrice(List<FamServPrice> famServPrice) {
        this.famServPrice = famServPrice;
    }

    public void setFamilyDetails(FamilyDetails familyDetails) {
        this.familyDetails = familyDetails;
    }

    public List<PetsExp> getPetsExps() {
        if (petsExps == null) {
            petsExps = new ArrayList<>();
        }
        return petsExps;
    }

    public void setPetsExps(List<PetsExp> petsExps) {
        this.petsExps = petsExps;
    }


    public List<FamPhoto> getFamilyPhotos() {
        if (familyPhotos == null) {
            familyPhotos = new ArrayList<>();
        }
        return familyPhotos;
    }

    public void setFamilyPhotos(List<FamPhoto> familyPhotos) {
        this.familyPhotos = familyPhotos;
    }

    /**
     * Same lazy creation as getRealNameAuth: the first call stores a new FamilyInterview and later
     * calls return that same object.
     */
    public FamilyInterview getFamilyInterview() {
        if (familyInterview == null) {
            familyInterview = new FamilyInterview();
        }
        return familyInterview;
    }

    public void setFamilyInterview(FamilyInterview familyInterview) {
        this.familyInterview = familyInterview;
    }


}
