/*
 * Pairs an immunity name with the isImmunity integer. No value of isImmunity is checked or mapped
 * to text here.
 */
package com.velvivan.xiaogouzaijia.object.pet;

public class Immunity {
	int isImmunity;
	String immunityName;
	
	public String getImmunityName() {
		return immunityName;
	}
	public void setImmunityName(String immunityName) {
		this.immunityName = immunityName;
	}
	public int getIsImmunity() {
		return isImmunity;
	}
	public void setIsImmunity(int isImmunity) {
		this.isImmunity = isImmunity;
	}
	
	
}
