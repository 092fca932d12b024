/*
 * Shows a pet count as text, visible only when the count is positive; otherwise the view turns
 * INVISIBLE and still keeps its layout space.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CalendarPetNumTV extends TextView {
	
	/**
	 * Last count given to setTextValueAndColor, starting at 0.
	 */
	private int mPetNum = 0;
	
	public CalendarPetNumTV(Context context ) {
		super(context);
		setTextValueAndColor(0);
	}
	
	public CalendarPetNumTV(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		setTextValueAndColor(0);
	}
	
	public CalendarPetNumTV(Context context,AttributeSet attributeSet,int defStyle) {
		super(context,attributeSet,defStyle);
		setTextValueAndColor(0);
	}
	
	
	public void setTextValueAndColor(int petNum) {
		mPetNum = petNum;
		if(petNum > 0){
			setVisibility(VISIBLE);
			int unit = petNum % 10;
			String unitValue = "" + petNum;
			setText(unitValue);			
		} else {
			// A zero or negative count leaves the previous text set but hidden.
			setVisibility(INVISIBLE);
		}
	}
	
	public int getmPetNum() {
		return mPetNum;
	}
}
