/*
 * Serializable pet profile on BaseResponse, with a different shape from PetInfo. Most pet fields
 * carry a p prefix, and petId and uId are strings. Immunity is held as a list of Immunity entries
 * plus an isImmune string. No field is initialised, so strings and the list start as null and ints
 * at 0. This includes the four behaviour flags, which PetInfo starts at 2.
 */
package com.velvivan.xiaogouzaijia.object.pet;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.utils.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class PetInfoNew extends BaseResponse implements Serializable {

	@JsonIgnore
	private static final long serialVersionUID = 1L;
	
	/**
	 * Getter and setter names keep the field's lowercase first letter, as in getuId and getpAge,
	 * so they differ from the usual capitalised bean form.
	 */
	String uId;
	String 	isImmune;
	String petId;
	/**
	 * Null until setpImmunityList is called; the setter stores the given list reference, not a
	 * copy.
	 */
	List<Immunity> pImmunityList;
	int isCatFriendly;
	int isDogFriendly;
	int isNaughty;
	int isTimid;
	
	String pAge;
	String pFace;
	String pFaceBack;
	String pImmunityDate;// 宠物上次免疫的时间
	/**
	 * Only stored here; unlike PetInfo, this class has no method that turns the immunity type into
	 * a label.
	 */
	int pImmunityType;
	String pIntroduce; // 宠物介绍
	String pName; //小名
	int pSex;
	/**
	 * pSex and pSterilization default to 0, not the -1 that PetInfo uses for sex and
	 * sterilization.
	 */
	int pSterilization;
	String pbName;
	String ptName; // 犬/猫
	
	public String getuId() {
		return uId;
	}
	public void setuId(String uId) {
		this.uId = uId;
	}
	public String getIsImmune() {
		return isImmune;
	}
	public void setIsImmune(String isImmune) {
		this.isImmune = isImmune;
	}
	public List<Immunity> getpImmunityList() {
		return pImmunityList;
	}
	public void setpImmunityList(List<Immunity> pImmunityList) {
		this.pImmunityList = pImmunityList;
	}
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
	public String getpAge() {
		return pAge;
	}
	public void setpAge(String pAge) {
		this.pAge = pAge;
	}
	public String getpFace() {
		return pFace;
	}
	public void setpFace(String pFace) {
		this.pFace = pFace;
	}
	public String getpFaceBack() {
		return pFaceBack;
	}
	public void setpFaceBack(String pFaceBack) {
		this.pFaceBack = pFaceBack;
	}
	public String getpImmunityDate() {
		return pImmunityDate;
	}
	public void setpImmunityDate(String pImmunityDate) {
		this.pImmunityDate = pImmunityDate;
	}
	public int getpImmunityType() {
		return pImmunityType;
	}
	public void setpImmunityType(int pImmunityType) {
		this.pImmunityType = pImmunityType;
	}
	public String getpIntroduce() {
		return pIntroduce;
	}
	public void setpIntroduce(String pIntroduce) {
		this.pIntroduce = pIntroduce;
	}
	public String getpName() {
		return pName;
	}
	public void setpName(String pName) {
		this.pName = pName;
	}
	public int getpSex() {
		return pSex;
	}
	public void setpSex(int pSex) {
		this.pSex = pSex;
	}
	public int getpSterilization() {
		return pSterilization;
	}
	public void setpSterilization(int pSterilization) {
		this.pSterilization = pSterilization;
	}
	public String getPbName() {
		return pbName;
	}
	public void setPbName(String pbName) {
		this.pbName = pbName;
	}
	public String getPetId() {
		return petId;
	}
	public void setPetId(String petId) {
		this.petId = petId;
	}
	public String getPtName() {
		return ptName;
	}
	public void setPtName(String ptName) {
		this.ptName = ptName;
	}
	/**
	 * Static accessor that returns the fixed serialVersionUID value of 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
}
