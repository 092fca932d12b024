/*
 * A RelativeLayout that shows a calendar day's selection through its background: setIsHightLight
 * maps selector state, mode, highlight flag, day type and isOnly to one drawable and sets it.
 * Every constructor starts the state at ORDINARY, and the mapping reads mSelectorState at call
 * time, so setSelectorState must be called first for a new state to take effect. isSetNotOrder is
 * only stored and returned.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;

public class CalendayRLayout extends RelativeLayout {
	
	/**
	 * This class's own SelectorState, a distinct type from the same-named enums in CalendarView
	 * and DayView even though the constants match.
	 */
	private SelectorState mSelectorState;
	private boolean isSetNotOrder = false;
	private boolean isHightLight = false;

	public CalendayRLayout(Context context, AttributeSet attributeSet ) {
		super(context,attributeSet);
		setSelectorState(SelectorState.ORDINARY);
	}

	public CalendayRLayout(Context context) {
		super(context);
		setSelectorState(SelectorState.ORDINARY);
	}
	
	

	public CalendayRLayout(Context context, AttributeSet attributeSet, int defStyle ) {
		super(context,attributeSet,defStyle);
		setSelectorState(SelectorState.ORDINARY);
	}

	public void setSelectorState(SelectorState mSelectorState) {
		this.mSelectorState = mSelectorState;
	}

	public SelectorState getmSelectorState() {
		return mSelectorState;
	}

	public boolean isSetNotOrder() {
		return isSetNotOrder;
	}

	public void setIsSetNotOrder(boolean isSetNotOrder) {
		this.isSetNotOrder = isSetNotOrder;
	}

	public boolean isHightLight() {
		return isHightLight;
	}

	/**
	 * Also records isHight for isHightLight. Type 1 marks a start day (the single-day image when
	 * isOnly is set), type 2 an end day, and any other value a middle day; type matters only for
	 * highlighted days in JIEDANZHONG or ORDINARY outside SET_NOT_RECEIVE_ORDER mode.
	 */
	public void setIsHightLight(CalendarType mode, boolean isHight, int type, boolean isOnly) {
		this.isHightLight = isHight;
		// UNDERLINING: occupied only for a highlighted day in SET_NOT_RECEIVE_ORDER mode, and
		// icon_unselectable otherwise.
		if(mSelectorState == SelectorState.UNDERLINING){
			if(isHight){
				if(mode == CalendarType.SET_NOT_RECEIVE_ORDER){ // 休息日
					setBackgroundResource(R.drawable.occupied);
				}else{// 普通日期
					setBackgroundResource(R.drawable.icon_unselectable);
				}
			}else{
				setBackgroundResource(R.drawable.icon_unselectable);
			}
		} else if(mSelectorState == SelectorState.JIEDANZHONG){
			if(isHight){
				if(mode == CalendarType.SET_NOT_RECEIVE_ORDER){ // 休息日
					setBackgroundResource(R.drawable.icon_detail_unselectable);
				}else{// 普通日期
					if(type == 1){// 开始
						if(isOnly){
							setBackgroundResource(R.drawable.icon_detail_selected);
						}else{
							setBackgroundResource(R.drawable.icon_detail_selected_begin);// 开始
						}
					}else if(type == 2){
						setBackgroundResource(R.drawable.icon_detail_selected_end);// 结束
					} else {
						setBackgroundResource(R.drawable.icon_detail_selected_con);
					}
				}
				
			}else{
				setBackgroundResource(R.drawable.icon_detail);
			}
		} else if(mSelectorState == SelectorState.LINEJIEDANZHONG){
			if(isHight){
				if(mode == CalendarType.SET_NOT_RECEIVE_ORDER){
					setBackgroundResource(R.drawable.icon_detail);
				}else{
					setBackgroundResource(R.drawable.icon_detail_unselectable);
				}
			}else{
				setBackgroundResource(R.drawable.icon_detail_unselectable);
			}
		} else {
			if(isHight){
				if(mode == CalendarType.SET_NOT_RECEIVE_ORDER){ // 休息日
					setBackgroundResource(R.drawable.icon_unselectable);
				}else{
					if(type == 1){// 开始
						if(isOnly){
							setBackgroundResource(R.drawable.icon_selected_only);
						}else{
							setBackgroundResource(R.drawable.icon_selected_begin);
						}
					}else if(type == 2){
						setBackgroundResource(R.drawable.icon_selected_end);
					} else {
						setBackgroundResource(R.drawable.icon_selected_con);
					}
				}
			} else {
				// An unhighlighted day in ORDINARY state gets the occupied background.
				if(mSelectorState != SelectorState.UNDERLINING){
					setBackgroundResource(R.drawable.occupied);
				}
				
			}
		}
	}

	public enum SelectorState {
			UNDERLINING,
			ORDINARY,
			JIEDANZHONG,
			LINEJIEDANZHONG;
		}
}
