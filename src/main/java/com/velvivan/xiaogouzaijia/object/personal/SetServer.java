/*
 * Groups a text content, a ptId, a price, an fsType string and a userOnOff integer with getters
 * and setters and no logic. ptId is a string here, while PetInfo keeps its ptId as an int.
 */
package com.velvivan.xiaogouzaijia.object.personal;

public class SetServer {

	String content;
	String ptId;
	double price;
	String fsType;
	int userOnOff;
	public int getUserOnOff() {
		return userOnOff;
	}

	public void setUserOnOff(int userOnOff) {
		this.userOnOff = userOnOff;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPtId() {
		return ptId;
	}

	public void setPtId(String ptId) {
		this.ptId = ptId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getFsType() {
		return fsType;
	}

	public void setFsType(String fsType) {
		this.fsType = fsType;
	}
	
	
	
}
