/*
 * Serializable description of a pet breed: its name, first letter, several ids and type strings,
 * and an isHot flag that starts at 0. Only plain getters and setters are present.
 */
package com.velvivan.xiaogouzaijia.object.pet;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or changing
 * members changes that ID, and older serialized instances then fail to deserialize.
 */
public class PetBreedInfo implements Serializable {
	int id;
	String breed;
	String firstLetter;
	int pbId;
	/**
	 * pb_type keeps the underscore in its accessor names, getPb_type and setPb_type.
	 */
	String pb_type;
	String ptType;
	String ptId;
	int isHot = 0;

	public String getBreed() {
		return breed;
	}

	public void setBreed(String breed) {
		this.breed = breed;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public int getPbId() {
		return pbId;
	}

	public void setPbId(int pbId) {
		this.pbId = pbId;
	}

	public String getPb_type() {
		return pb_type;
	}

	public void setPb_type(String pb_type) {
		this.pb_type = pb_type;
	}

	public String getPtType() {
		return ptType;
	}

	public void setPtType(String ptType) {
		this.ptType = ptType;
	}

	public String getPtId() {
		return ptId;
	}

	public void setPtId(String ptId) {
		this.ptId = ptId;
	}

	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
