/*
 * Serializable image record with original, dairyId and id like Album, except that scale is held as
 * a String, so code moving values between the two must convert it.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;

public class Photo implements Serializable{
	String original;
	int dairyId;
	String scale;
	int id;
	public String getOriginal() {
		return original;
	}
	public void setOriginal(String original) {
		this.original = original;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	public int getDairyId() {
		return dairyId;
	}
	public void setDairyId(int dairyId) {
		this.dairyId = dairyId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	

}
