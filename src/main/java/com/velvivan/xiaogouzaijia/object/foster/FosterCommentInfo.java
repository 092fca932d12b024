/*
 * Response object for one review of a foster stay, extending BaseResponse: the reviewer's text,
 * time, name and avatars, an overall grade with four per-aspect grades, the family's reply with
 * its own images, and lists of pets, tags and picture strings. It only stores values; getters
 * return the stored references, and every list and String field starts null, so display code must
 * null-check them before use.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.image.Album;

import java.util.List;

public class FosterCommentInfo extends BaseResponse {

	
    /**
     * comStatus and isAnony are held as strings, so compare them as text rather than as numbers.
     */
    String comStatus;
    String content;
    String createTime;
    /**
     * face and uface are two separate fields; each has its own setter and neither falls back to
     * the other when empty.
     */
    String face;
    int ffId;
    /**
     * grade is a float while the four aspect grades below are ints, and nothing here derives one
     * from the others, so an overall 4.5 can sit beside aspect grades of 4 and 5.
     */
    float grade;
    /**
     * orderCommId and ocId are separate ints, each set on its own; the class does not keep them
     * equal.
     */
    int orderCommId;
    int orderId;
    int userId;
    String uname;


    /**
     * orderDays is text, not a number, so any arithmetic on it needs parsing first.
     */
    String orderDays;

    /**
     * replyContent, replyTime and ocReplyAlbumsResults go together as the reply, kept apart from
     * the review's own content and ocAlbumsResults.
     */
    String replyContent;
    String replyTime;
    List<FosterCommentPetName> petList;
    List<TagInfo> tagInfoResults;
    List<Album> ocAlbumsResults;
    List<Album> ocReplyAlbumsResults;
    String uface;
    
    String isAnony;

    /**
     * pbList is a plain list of strings, separate from petList, whose items each wrap a single
     * petPbName.
     */
    List<String> pbList;
    /**
     * hasTip is an int, not a boolean, and reads 0 until set.
     */
    int hasTip;
    int ocId;
    
    int gradeComm;  // 服务评价
    int gradeEnv;  // 家庭环境
    int gradeManner; // 宠物关系
    int gradeServe; // 服务品质
    
	public int getOcId() {
		return ocId;
	}


	public void setOcId(int ocId) {
		this.ocId = ocId;
	}


	public int getHasTip() {
		return hasTip;
	}


	public void setHasTip(int hasTip) {
		this.hasTip = hasTip;
	}


	public List<String> getPbList() {
		return pbList;
	}


	public void setPbList(List<String> pbList) {
		this.pbList = pbList;
	}


	public String getUface() {
		return uface;
	}


	public void setUface(String uface) {
		this.uface = uface;
	}


	public String getComStatus() {
		return comStatus;
	}


	public void setComStatus(String comStatus) {
		this.comStatus = comStatus;
	}


	public String getIsAnony() {
		return isAnony;
	}


	public void setIsAnony(String isAnony) {
		this.isAnony = isAnony;
	}


	public List<FosterCommentPetName> getPetList() {
		return petList;
	}


	public void setPetList(List<FosterCommentPetName> petList) {
		this.petList = petList;
	}


	public List<TagInfo> getTagInfoResults() {
		return tagInfoResults;
	}


	public void setTagInfoResults(List<TagInfo> tagInfoResults) {
		this.tagInfoResults = tagInfoResults;
	}


	public List<Album> getOcAlbumsResults() {
		return ocAlbumsResults;
	}


	public void setOcAlbumsResults(List<Album> ocAlbumsResults) {
		this.ocAlbumsResults = ocAlbumsResults;
	}


	public List<Album> getOcReplyAlbumsResults() {
		return ocReplyAlbumsResults;
	}


	public void setOcReplyAlbumsResults(List<Album> ocReplyAlbumsResults) {
		this.ocReplyAlbumsResults = ocReplyAlbumsResults;
	}


	public String getOrderDays() {
		return orderDays;
	}


	public void setOrderDays(String orderDays) {
		this.orderDays = orderDays;
	}


	public int getOrderId() {
		return orderId;
	}


	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}


	public int getUserId() {
		return userId;
	}


	public void setUserId(int userId) {
		this.userId = userId;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public String getFace() {
		return face;
	}


	public void setFace(String face) {
		this.face = face;
	}


	public int getFfId() {
		return ffId;
	}


	public void setFfId(int ffId) {
		this.ffId = ffId;
	}


	public String getUname() {
		return uname;
	}


	public void setUname(String uname) {
		this.uname = uname;
	}


	public String getCreateTime() {
		return createTime;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public float getGrade() {
		return grade;
	}


	public void setGrade(float grade) {
		this.grade = grade;
	}


	public int getOrderCommId() {
		return orderCommId;
	}


	public void setOrderCommId(int orderCommId) {
		this.orderCommId = orderCommId;
	}


	public String getReplyTime() {
		return replyTime;
	}


	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}


	public String getReplyContent() {
		return replyContent;
	}


	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}


	public int getGradeComm() {
		return gradeComm;
	}


	public void setGradeComm(int gradeComm) {
		this.gradeComm = gradeComm;
	}


	public int getGradeEnv() {
		return gradeEnv;
	}


	public void setGradeEnv(int gradeEnv) {
		this.gradeEnv = gradeEnv;
	}


	public int getGradeManner() {
		return gradeManner;
	}


	public void setGradeManner(int gradeManner) {
		this.gradeManner = gradeManner;
	}


	public int getGradeServe() {
		return gradeServe;
	}


	public void setGradeServe(int gradeServe) {
		this.gradeServe = gradeServe;
	}


	
}
