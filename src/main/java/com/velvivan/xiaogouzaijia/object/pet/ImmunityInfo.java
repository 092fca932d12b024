/*
 * Serializable holder for an immunity date, a text and a type. The fields start at "" and 0, so
 * unset values read as empty rather than null.
 */
package com.velvivan.xiaogouzaijia.object.pet;

import java.io.Serializable;

public class ImmunityInfo implements Serializable {

	/**
	 * A fixed ID keeps earlier serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	String immunityDate = "";
	String immunityString = "";
	int immunityType = 0;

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

}
