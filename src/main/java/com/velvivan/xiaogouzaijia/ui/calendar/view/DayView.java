/*
 * A fixed 50 dp square view for one FamilyCalendar day. onDraw reads familyCalendar and mode,
 * which only the three-argument constructor sets. It draws the day number centered and the pet
 * count near the bottom-right, then sets the view background through setIsHightLight from the
 * day's highlight flag and type. The background mapping matches the one in CalendayRLayout:
 * selector state, mode, highlight, type and isOnly pick one drawable.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendar;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

public class DayView extends View {

	private boolean isSetNotOrder = false;
	private boolean isHightLight = false;
	private Matrix matrix;
	/**
	 * Captured once from a new TextPaint's default size and reused for the day number; the pet
	 * count uses a fixed 9 instead.
	 */
	private int textSize;
	private SelectorState mSelectorState;
	private TextPaint textPaint;
	CalendarType mode;
	FamilyCalendar familyCalendar;

	public DayView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initValues();
	}

	public DayView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		initValues();
	}

	public DayView(Context context, CalendarType mode, FamilyCalendar familyCalendar) {
		super(context);
		this.familyCalendar = familyCalendar;
		this.mode = mode;
		initValues();
	}

	private void initValues() {
		matrix = new Matrix();
		setSelectorState(SelectorState.ORDINARY);
		textPaint = new TextPaint();
		textSize = (int) textPaint.getTextSize();
	}
	

	public void setSelectorState(SelectorState mSelectorState) {
		this.mSelectorState = mSelectorState;
	}

	/**
	 * Each constant selects a family of background drawables; initValues starts every view at
	 * ORDINARY.
	 */
	public enum SelectorState {
		UNDERLINING, ORDINARY, JIEDANZHONG, LINEJIEDANZHONG;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores both measure specs: the view is always 50 dp on each side, for example 150 px at
		// density 3.
		setMeasuredDimension(DisplayUtil.dip2px(getContext(), 50),
				DisplayUtil.dip2px(getContext(), 50));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setContentText(canvas);
		// isOnly is always false here, so a highlighted type-1 day outside SET_NOT_RECEIVE_ORDER
		// mode gets a begin image.
		setIsHightLight(mode,familyCalendar.isHightLight(),familyCalendar.getType(),false);
	}

	/**
	 * Draws icon_begin for a highlighted start day (type 1) or icon_end for a highlighted end day
	 * (type 2) at the view origin through the identity matrix; nothing is drawn for other days.
	 */
	private void setTopImage(Canvas canvas) {
		if(familyCalendar.getType() == 1 && familyCalendar.isHightLight()){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_begin);
			canvas.save();
			canvas.drawBitmap(bitmap, matrix, null);
			canvas.restore();
		}else if(familyCalendar.getType() == 2 && familyCalendar.isHightLight()){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_end);
			canvas.save();
			canvas.drawBitmap(bitmap, matrix, null);
			canvas.restore();
		}
	}

	private void setContentText(Canvas canvas) {
		// Paint settings are reset on every draw because the pet count below changes the size and
		// color.
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(textSize);
		textPaint.setColor(familyCalendar.getTvTextColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Positions use integer division: a 150 px view puts the day number's center-aligned
		// baseline at (75, 75).
		canvas.drawText("" + familyCalendar.getcDay(), getWidth()/2, getHeight()/2, textPaint);

		// Unlike in CalendarView, the count is drawn even when it is zero, in black at a raw 9 px,
		// with its baseline 10 px in from the right and bottom edges: (140, 140) in a 150 px view.
		textPaint.setTextSize(9);
		textPaint.setColor(0xFF000000);
		canvas.drawText("" + familyCalendar.getPetNum(),
				getWidth() - 10, getHeight() - 10, textPaint);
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
	 * Records isHight, then picks the background with the same rules as
	 * CalendayRLayout.setIsHightLight: type 1 is a start day (the single-day image if isOnly), 2
	 * an end day, and any other value a middle day. Type is used only for highlighted days in
	 * JIEDANZHONG or ORDINARY outside SET_NOT_RECEIVE_ORDER mode.
	 */
	public void setIsHightLight(CalendarType mode, boolean isHight, int type, boolean isOnly) {
		this.isHightLight = isHight;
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
			// LINEJIEDANZHONG ignores type; only highlighted days in SET_NOT_RECEIVE_ORDER mode
			// get icon_detail.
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
				if(mSelectorState != SelectorState.UNDERLINING){
					setBackgroundResource(R.drawable.occupied);
				}
				
			}
		}
	}
}
