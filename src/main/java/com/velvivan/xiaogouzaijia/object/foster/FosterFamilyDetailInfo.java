/*
 * Response object describing one foster family in detail, extending BaseResponse: contact and
 * location data, profile text and images, counts, grade, a service map, medals, tags and
 * verification state. Most String fields are initialised so they start non-null, but enableRemark,
 * enableDesc, drawbackType and drawbackDesc start null, as do every List and the Map. ffId, jd and
 * wd are strings with "0" defaults, and the pet list is exposed under the property name petList
 * although its field is petListValue.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.family.ExperienceInfo;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.initallserver.EnvFacType;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.ui.medal.MedalEntity;

import java.util.List;
import java.util.Map;

public class FosterFamilyDetailInfo extends BaseResponse {

	String address="";
	
	List<Album> albumsList;
	
	/**
	 * buyCount, commCount and the other counters default to 0 explicitly, so a value the response
	 * did not supply reads the same as a real 0.
	 */
	int buyCount=0;
	
	int commCount=0;
	
	String content="";
	
	String cover="";
	
	/**
	 * coverScale and distance have no initialiser and read 0.0 until set.
	 */
	double coverScale;
	
	double distance;
	
	String email="";
	
	/**
	 * enable has no explicit default, unlike the counters around it, but as an int field it still
	 * reads 0 until set.
	 */
	int enable;

	/**
	 * envList and facList share the EnvFacType element type but are separate lists filled by
	 * separate setters.
	 */
	List<EnvFacType> envList;
	
	List<ExperienceInfo> expList;
	
	List<EnvFacType> facList;
	
	String face="";
	
	int familyPetCount=0;
	
	/**
	 * ffId is a String defaulting to "0" here, whereas FosterCommentInfo holds ffId as an int, so
	 * moving between the two needs parsing or formatting.
	 */
	String ffId="0";
	
	/**
	 * grade is a double defaulting to 0, so by this field alone a family with no grade cannot be
	 * told apart from one graded 0.
	 */
	double grade=0;
	
	String interviewDate="";
	
	String interviewTime="";
	
	/**
	 * jd and wd are strings defaulting to "0"; numeric use needs parsing first, e.g.
	 * Double.parseDouble("0") gives 0.0.
	 */
	String jd="0";

	String wd="0";

	String media="";
	
	String name="";
	
	int petCount=0;
	
	/**
	 * The field is named petListValue but its accessors are getPetList and setPetList, so
	 * bean-style tools see a property named petList, not petListValue.
	 */
	List<PetInfo> petListValue;
	
	int phoneDisable=0;
	
	int regionId=0;
	
	String regtime="";
	
	/**
	 * serverMap groups ServerType lists under string keys; it starts null, so check it is set
	 * before looking up a key.
	 */
	Map<String, List<ServerType>> serverMap;
	
	String unableReason="";
	
	int userId=0;
	
	String experience="";
	
	String identity="";
	
	String identityRemark="";
	
	String identityDesc="";

	List<MedalEntity> medalList;
	
	/**
	 * These four text fields have no initialiser and start null, unlike most other String fields
	 * in this class.
	 */
	String enableRemark;
	
	String enableDesc;
	
	/**
	 * serverList is a single string, distinct from serverMap; the two are set independently and
	 * nothing keeps them in step.
	 */
	String serverList = "";
	
	String drawbackType;
	
	String drawbackDesc;
	
	/**
	 * userCommCount and hasPhotoCommCount are separate from commCount; no code here derives one
	 * count from another.
	 */
	int userCommCount;
	
	int hasPhotoCommCount;

	/**
	 * attentionState starts at 0 explicitly; the class attaches no meaning to its values.
	 */
	int attentionState=0;
	
	List<TagInfo> tagInfoResults;

	public int getAttentionState() {
		return attentionState;
	}

	public void setAttentionState(int attentionState) {
		this.attentionState = attentionState;
	}

	public int getHasPhotoCommCount() {
		return hasPhotoCommCount;
	}

	public void setHasPhotoCommCount(int hasPhotoCommCount) {
		this.hasPhotoCommCount = hasPhotoCommCount;
	}

	public int getUserCommCount() {
		return userCommCount;
	}

	public void setUserCommCount(int userCommCount) {
		this.userCommCount = userCommCount;
	}

	public List<TagInfo> getTagInfoResults() {
		return tagInfoResults;
	}

	public void setTagInfoResults(List<TagInfo> tagInfoResults) {
		this.tagInfoResults = tagInfoResults;
	}

	public String getServerList() {
		return serverList;
	}

	public void setServerList(String serverList) {
		this.serverList = serverList;
	}

	public String getEnableDesc() {
		return enableDesc;
	}

	public void setEnableDesc(String enableDesc) {
		this.enableDesc = enableDesc;
	}

	public String getEnableRemark() {
		return enableRemark;
	}

	public void setEnableRemark(String enableRemark) {
		this.enableRemark = enableRemark;
	}

	public List<MedalEntity> getMedalList() {
		return medalList;
	}

	public void setMedalList(List<MedalEntity> medalList) {
		this.medalList = medalList;
	}

	public String getDrawbackDesc() {
		return drawbackDesc;
	}

	public void setDrawbackDesc(String drawbackDesc) {
		this.drawbackDesc = drawbackDesc;
	}

	public String getDrawbackType() {
		return drawbackType;
	}

	public void setDrawbackType(String drawbackType) {
		this.drawbackType = drawbackType;
	}

	public String getIdentityDesc() {
		return identityDesc;
	}

	public void setIdentityDesc(String identityDesc) {
		this.identityDesc = identityDesc;
	}

	public String getIdentityRemark() {
		return identityRemark;
	}

	public void setIdentityRemark(String identityRemark) {
		this.identityRemark = identityRemark;
	}


	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<Album> getAlbumsList() {
		return albumsList;
	}

	public void setAlbumsList(List<Album> albumsList) {
		this.albumsList = albumsList;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public int getCommCount() {
		return commCount;
	}

	public void setCommCount(int commCount) {
		this.commCount = commCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public double getCoverScale() {
		return coverScale;
	}

	public void setCoverScale(double coverScale) {
		this.coverScale = coverScale;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public List<EnvFacType> getEnvList() {
		return envList;
	}

	public void setEnvList(List<EnvFacType> envList) {
		this.envList = envList;
	}

	public List<ExperienceInfo> getExpList() {
		return expList;
	}

	public void setExpList(List<ExperienceInfo> expList) {
		this.expList = expList;
	}

	public List<EnvFacType> getFacList() {
		return facList;
	}

	public void setFacList(List<EnvFacType> facList) {
		this.facList = facList;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public int getFamilyPetCount() {
		return familyPetCount;
	}

	public void setFamilyPetCount(int familyPetCount) {
		this.familyPetCount = familyPetCount;
	}

	public String getFfId() {
		return ffId;
	}

	public void setFfId(String ffId) {
		this.ffId = ffId;
	}

	public double getGrade() {
		return grade;
	}

	public void setGrade(double grade) {
		this.grade = grade;
	}

	public String getInterviewDate() {
		return interviewDate;
	}

	public void setInterviewDate(String interviewDate) {
		this.interviewDate = interviewDate;
	}

	public String getInterviewTime() {
		return interviewTime;
	}

	public void setInterviewTime(String interviewTime) {
		this.interviewTime = interviewTime;
	}

	public String getJd() {
		return jd;
	}

	public void setJd(String jd) {
		this.jd = jd;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPetCount() {
		return petCount;
	}

	public void setPetCount(int petCount) {
		this.petCount = petCount;
	}

	/**
	 * Reads and writes petListValue under the petList name; the list reference is stored and
	 * returned as given.
	 */
	public List<PetInfo> getPetList() {
		return petListValue;
	}

	public void setPetList(List<PetInfo> petListValue) {
		this.petListValue = petListValue;
	}

	public int getPhoneDisable() {
		return phoneDisable;
	}

	public void setPhoneDisable(int phoneDisable) {
		this.phoneDisable = phoneDisable;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public Map<String, List<ServerType>> getServerMap() {
		return serverMap;
	}

	public void setServerMap(Map<String, List<ServerType>> serverMap) {
		this.serverMap = serverMap;
	}

	public String getUnableReason() {
		return unableReason;
	}

	public void setUnableReason(String unableReason) {
		this.unableReason = unableReason;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	/**
	 * Where fields sit in a Java class body does not matter; these three start non-null like most
	 * other text fields above.
	 */
	String qq="";
	String weixin="";
	String tel="";

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}
	
}
