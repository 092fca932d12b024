/*
 * Pairs one FamilyCalendarPet with the values used to draw it: a line colour, flags for start and
 * end images, and int start and end content values. Every field except fcp carries the project's
 * JsonIgnore annotation, and all of them are plain stored values with no logic between setter and
 * getter.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.utils.JsonIgnore;

public class FamilyCalendarPetDraw {

	FamilyCalendarPet fcp;
	@JsonIgnore
    int lineColor;
	@JsonIgnore
	boolean showStartImage;
	@JsonIgnore
	boolean showEndImage;
	/**
	 * These two are ints, unlike the boolean image flags, and read 0 until their setters run.
	 */
	@JsonIgnore
	int showStartContent;
	@JsonIgnore
	int showEndContent;
	
	public FamilyCalendarPet getFcp() {
		return fcp;
	}

	public void setFcp(FamilyCalendarPet fcp) {
		this.fcp = fcp;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public boolean isShowStartImage() {
		return showStartImage;
	}

	public void setShowStartImage(boolean showStartImage) {
		this.showStartImage = showStartImage;
	}

	public boolean isShowEndImage() {
		return showEndImage;
	}

	public void setShowEndImage(boolean showEndImage) {
		this.showEndImage = showEndImage;
	}

	public int getShowStartContent() {
		return showStartContent;
	}

	public void setShowStartContent(int showStartContent) {
		this.showStartContent = showStartContent;
	}

	public int getShowEndContent() {
		return showEndContent;
	}

	public void setShowEndContent(int showEndContent) {
		this.showEndContent = showEndContent;
	}
}
