/*
 * Serializable pet profile built on BaseResponse. It holds basic details, breed and type ids and
 * names, immunity data, behaviour flags, tags and diary albums, plus public string constants that
 * name some of the fields. Every field declared here has a default, so a fresh instance reads
 * empty strings, 0, -1 or 2 instead of null. The two exceptions are the lists, which stay null
 * until set. getImmunityTypeStr is the only method that derives anything; the rest read or write
 * one field.
 */
package com.velvivan.xiaogouzaijia.object.pet;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.utils.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class PetInfo extends BaseResponse implements Serializable {

	@JsonIgnore
	private static final long serialVersionUID = 1L;

	/**
	 * Each of these constants equals the name of a field below. For example, PET_FACE is
	 * "faceBig", which matches the faceBig field rather than face.
	 */
	@JsonIgnore
	public static final String PET_NAME = "name";
	@JsonIgnore
	public static final String PET_BIRTHDAY = "birthday";
	@JsonIgnore
	public static final String PET_FACE = "faceBig";
	@JsonIgnore
	public static final String PET_WEIGHT = "weight";
	@JsonIgnore
	public static String PET_SEX = "sex";
	@JsonIgnore
	public static final String PET_STERILIZATION = "sterilization";
	@JsonIgnore
	public static final String PET_ID = "petId";
	@JsonIgnore
	public static final String PET_INTRODUCE = "introduce";
	@JsonIgnore
	public static final String PB_ID = "pbId";

	/**
	 * These four keys match the behaviour flag fields isDogFriendly, isCatFriendly, isNaughty and
	 * isTimid declared further down.
	 */
	@JsonIgnore
	public static final String ISDOGFRIENDLY = "isDogFriendly";

	@JsonIgnore
	public static final String ISCATFRIENDLY = "isCatFriendly";

	@JsonIgnore
	public static final String ISNAUGHTY = "isNaughty";
	@JsonIgnore
	public static String ISTIMID = "isTimid";

	/**
	 * ageYear and ageMonth are stored apart from birthday; nothing in this class computes one from
	 * the other.
	 */
	int ageMonth = 0;
	int ageYear = 0;
	String birthday = "";
	String face = "";
	String faceBig = "";
	String immunityDate = "";
	String immunityString = "";
	int immunityType = 0;
	String introduce = "";
	String name = "";
	/**
	 * pbId, ptId, sex and sterilization start at -1, so an instance whose setters were never
	 * called differs from one given 0. petId and userId start at 0.
	 */
	int pbId = -1;
	String pbname = "";
	int petId = 0;
	int ptId = -1;
	String ptname = "";
	String regtime = "";
	String remark0 = "";
	int sex = -1;
	int sterilization = -1;
	int userId = 0;
	double weight = 0;
	/**
	 * Null until setTagInfoResults is called; no empty list is created here.
	 */
	List<TagInfo> tagInfoResults;

	public int getIsCatFriendly() {
		return isCatFriendly;
	}

	public void setIsCatFriendly(int isCatFriendly) {
		this.isCatFriendly = isCatFriendly;
	}

	public int getIsDogFriendly() {
		return isDogFriendly;
	}

	public void setIsDogFriendly(int isDogFriendly) {
		this.isDogFriendly = isDogFriendly;
	}

	public int getIsNaughty() {
		return isNaughty;
	}

	public void setIsNaughty(int isNaughty) {
		this.isNaughty = isNaughty;
	}

	public int getIsTimid() {
		return isTimid;
	}

	public void setIsTimid(int isTimid) {
		this.isTimid = isTimid;
	}

	/**
	 * The four behaviour flags default to 2 rather than 0, and their setters accept any int
	 * without checks.
	 */
	int isCatFriendly = 2;
	int isDogFriendly = 2;
	int isNaughty = 2;
	int isTimid = 2;

	/**
	 * Like tagInfoResults, this stays null until set and is returned as the same list reference.
	 */
	List<Album> diaryAlbums;

	public List<Album> getDiaryAlbums() {
		return diaryAlbums;
	}

	public void setDiaryAlbums(List<Album> diaryAlbums) {
		this.diaryAlbums = diaryAlbums;
	}
	
	/**
	 * Maps immunityType to a label: 1 gives "已免疫" (immunized), 2 gives "未免疫" (not immunized) and 0
	 * gives "未完善" (not filled in). A fresh object has the default immunityType of 0, so it returns
	 * "未完善". Every matched case returns directly. Any other value, such as 3 or -1, leaves the
	 * switch and reaches the final return of "".
	 */
	public String getImmunityTypeStr(){
		switch (immunityType) {
		case 1:
			return "已免疫";
		case 2:
			return "未免疫";
		case 0:
			return "未完善";
		}
		return "";
	}

	public int getAgeMonth() {
		return ageMonth;
	}

	public void setAgeMonth(int ageMonth) {
		this.ageMonth = ageMonth;
	}

	public int getAgeYear() {
		return ageYear;
	}

	public void setAgeYear(int ageYear) {
		this.ageYear = ageYear;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getFaceBig() {
		return faceBig;
	}

	public void setFaceBig(String faceBig) {
		this.faceBig = faceBig;
	}

	public String getImmunityDate() {
		return immunityDate;
	}

	public void setImmunityDate(String immunityDate) {
		this.immunityDate = immunityDate;
	}

	public String getImmunityString() {
		return immunityString;
	}

	public void setImmunityString(String immunityString) {
		this.immunityString = immunityString;
	}

	public int getImmunityType() {
		return immunityType;
	}

	public void setImmunityType(int immunityType) {
		this.immunityType = immunityType;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPbId() {
		return pbId;
	}

	public void setPbId(int pbId) {
		this.pbId = pbId;
	}

	public String getPbname() {
		return pbname;
	}

	public void setPbname(String pbname) {
		this.pbname = pbname;
	}

	public int getPetId() {
		return petId;
	}

	public void setPetId(int petId) {
		this.petId = petId;
	}

	public int getPtId() {
		return ptId;
	}

	public void setPtId(int ptId) {
		this.ptId = ptId;
	}

	public String getPtname() {
		return ptname;
	}

	public void setPtname(String ptname) {
		this.ptname = ptname;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public String getRemark0() {
		return remark0;
	}

	public void setRemark0(String remark0) {
		this.remark0 = remark0;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSterilization() {
		return sterilization;
	}

	public void setSterilization(int sterilization) {
		this.sterilization = sterilization;
	}

	public List<TagInfo> getTagInfoResults() {
		return tagInfoResults;
	}

	public void setTagInfoResults(List<TagInfo> tagInfoResults) {
		this.tagInfoResults = tagInfoResults;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

}
