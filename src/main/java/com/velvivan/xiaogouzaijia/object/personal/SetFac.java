/*
 * Holds one string, fac, behind a getter and setter; it is null until set.
 */
package com.velvivan.xiaogouzaijia.object.personal;

public class SetFac {
	
	String fac;

	public String getFac() {
		return fac;
	}

	public void setFac(String fac) {
		this.fac = fac;
	}
	

}
