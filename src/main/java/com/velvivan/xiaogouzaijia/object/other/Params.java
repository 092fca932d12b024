/*
 * Carries two string values and two integer counts through paired getters and setters. The counts
 * start at 0 and the strings at null until set. Neither string is parsed here; income and expand
 * are stored exactly as given.
 */
package com.velvivan.xiaogouzaijia.object.other;

public class Params {
	
	String income;
	String expand;
	int hasPhotoCommCount;
	int userCommCount;
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getExpand() {
		return expand;
	}
	public void setExpand(String expand) {
		this.expand = expand;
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
	
	
	
}
