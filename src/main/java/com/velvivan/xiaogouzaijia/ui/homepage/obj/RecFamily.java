/*
 * Serializable record for one recommended family entry: id, name and region id as strings, an
 * image with its numeric scale, a skip URL, a sort position, and province, city and grade text. It
 * has only accessors; the class does no validation or ordering itself.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;

public class RecFamily implements Serializable{
	/**
	 * Held as a String, unlike the int ids in the other model classes.
	 */
	String familyId;
	String ffName;
	String ffRegionId;
	String image;
	double imageScale;
	String skipUrl;
	/**
	 * Stored as given; any ordering by this value happens outside this class.
	 */
	int sort;
	
	String province;
	String city;
	String grade;
	
	
	
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getFamilyId() {
		return familyId;
	}
	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}
	public String getFfName() {
		return ffName;
	}
	public void setFfName(String ffName) {
		this.ffName = ffName;
	}
	public String getFfRegionId() {
		return ffRegionId;
	}
	public void setFfRegionId(String ffRegionId) {
		this.ffRegionId = ffRegionId;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public double getImageScale() {
		return imageScale;
	}
	public void setImageScale(double imageScale) {
		this.imageScale = imageScale;
	}
	public String getSkipUrl() {
		return skipUrl;
	}
	public void setSkipUrl(String skipUrl) {
		this.skipUrl = skipUrl;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	
	
}
