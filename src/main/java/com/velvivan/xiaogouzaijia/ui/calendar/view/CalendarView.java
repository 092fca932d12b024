/*
 * Paints a seven-column grid of day cells onto one canvas, with one cell per FamilyCalendar in
 * row-major order. initValues fixes the cell size from the screen width minus side margins,
 * onMeasure reports seven rows of that size, and onDraw translates the canvas to each cell in
 * turn. Inside a cell, drawDay layers a background chosen from selector state, mode, highlight and
 * day type, then a top icon, then the day number and pet count.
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

import java.util.List;

public class CalendarView extends View {
	/**
	 * Index i lands in column i % 7 and row i / 7; while this is null, onMeasure uses the default
	 * measurement.
	 */
	private List<FamilyCalendar> dayList;
	private float density;
	private TextPaint mTextPaint;
	private int viewWidth;
	private int viewHeight;
	private float dayWidth;
	private float dayHeight;
	int viewMargin = 8;
	int topImage = 7;
	private Matrix matrix;
	private SelectorState mSelectorState;
	CalendarType mode;
	boolean isHightLight;

	public CalendarView(Context context, CalendarType mode,
			List<FamilyCalendar> list) {
		super(context);
		this.dayList = list;
		this.mode = mode;
		initValues(context);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initValues(context);
	}

	public void setData(List<FamilyCalendar> dayList) {
		this.dayList = dayList;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (null == dayList) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// The view is always seven rows tall whatever the list size, and its width comes from
		// initValues: a 168 px cell height gives 1176 px.
		viewHeight = (int) (dayHeight * 7);
		setMeasuredDimension(viewWidth, viewHeight);
	}

	public void setSelectorState(SelectorState mSelectorState) {
		this.mSelectorState = mSelectorState;
	}

	public enum SelectorState {
		UNDERLINING, ORDINARY, JIEDANZHONG, LINEJIEDANZHONG;
	}

	private void initValues(Context context) {
		setSelectorState(SelectorState.ORDINARY);
		density = getResources().getDisplayMetrics().density;
		viewWidth = getResources().getDisplayMetrics().widthPixels
				- DisplayUtil.dip2px(getContext(), viewMargin * 2);
		// viewWidth is an int, so this is integer division: a 1080 px screen with 16 dp of margin
		// at density 3 gives 1032 / 7 = 147 px per cell.
		dayWidth = viewWidth / 7;
		// Each cell is square plus room for the top icon: 147 + 7 dp (21 px at density 3) = 168
		// px.
		dayHeight = dayWidth + DisplayUtil.dip2px(context, topImage);
		mTextPaint = new TextPaint();
		mTextPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setAntiAlias(true);
		matrix = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDays(canvas);
	}

	private void drawDays(Canvas canvas) {
		for (int i = 0; i < dayList.size(); i++) {
			// Start of the i-th column.
			float offsetX = ((i % 7) * dayWidth)
					+ DisplayUtil.dip2px(getContext(), 4);

			// First of the i-th row.
			float offsetY = (i / 7) * dayHeight;
			// Saving before the translate and restoring after keeps each cell's offset absolute;
			// without this, these offsets and drawDay's own shifts would pile up across cells.
			canvas.save();
			canvas.translate(offsetX, offsetY);
			drawDay(canvas, dayList.get(i));
			canvas.restore();
		}
	}

	/**
	 * Draws icon_end at the cell's current origin through matrix, which initValues creates as an
	 * identity matrix.
	 */
	private void setTopImage(Canvas canvas, FamilyCalendar familyCalendar) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_end);
		canvas.save();
		canvas.drawBitmap(bitmap, matrix, null);
		canvas.restore();
	}

	/**
	 * The background is drawn first so later layers sit on top of it. The canvas then steps down 1
	 * dp for the top icon and topImage dp more, so text positions are measured from 8 dp below the
	 * cell top.
	 */
	private void drawDay(Canvas canvas, FamilyCalendar familyCalendar) {
		setIsHightLight(mode, familyCalendar.isHightLight(),
				familyCalendar.getType(), false, canvas);
		canvas.translate(0, DisplayUtil.dip2px(getContext(), 1));
		setTopImage(canvas, familyCalendar);
		canvas.translate(0, DisplayUtil.dip2px(getContext(), topImage));
		setContentText(canvas, familyCalendar);
	}

	private void setContentText(Canvas canvas, FamilyCalendar familyCalendar) {
		// The paint is shared across cells and the pet count changes its size and color, so each
		// call resets them.
		mTextPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setTextSize(12 * density);
		mTextPaint.setColor(familyCalendar.getTvTextColor());
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// Text sizes scale by density, so 12 becomes 36 px at density 3; the day number is
		// centered horizontally.
		canvas.drawText("" + familyCalendar.getcDay(), dayWidth / 2,
				dayHeight / 2, mTextPaint);
		// Only a positive pet count is drawn, in black, near the bottom-right corner.
		if (familyCalendar.getPetNum() > 0) {
			mTextPaint.setTextSize(9 * density);
			mTextPaint.setColor(0xFF000000);
			canvas.drawText("" + familyCalendar.getPetNum(), (float) (dayWidth * 0.9), (float) (dayHeight * 0.9),
					mTextPaint);
		}
	}

	/**
	 * Maps selector state, mode, highlight and type (1 start, 2 end, any other value middle) to
	 * one bitmap, drawn bottom-aligned in the cell. drawDay passes false for isOnly, so a type-1
	 * day here gets a begin image, not the single-day one.
	 */
	public void setIsHightLight(CalendarType mode, boolean isHight, int type,
			boolean isOnly, Canvas canvas) {
		Bitmap bitmap = null;
		this.isHightLight = isHight;
		if (mSelectorState == SelectorState.UNDERLINING) {
			if (isHight) {
				if (mode == CalendarType.SET_NOT_RECEIVE_ORDER) { // 休息日
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.occupied);
				} else {// 普通日期
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon_unselectable);
				}
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_unselectable);
			}
		} else if (mSelectorState == SelectorState.JIEDANZHONG) {
			if (isHight) {
				if (mode == CalendarType.SET_NOT_RECEIVE_ORDER) { // 休息日
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon_detail_unselectable);
				} else {// 普通日期
					if (type == 1) {// 开始
						if (isOnly) {
							bitmap = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.icon_detail_selected);
						} else {
							bitmap = BitmapFactory
									.decodeResource(getResources(),
											R.drawable.icon_detail_selected_begin);
						}
					} else if (type == 2) {
						bitmap = BitmapFactory
								.decodeResource(getResources(),
										R.drawable.icon_detail_selected_end);
					} else {
						bitmap = BitmapFactory
								.decodeResource(getResources(),
										R.drawable.icon_detail_selected_con);
					}
				}
			} else { // 被占用
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_detail);
			}
		} else if (mSelectorState == SelectorState.LINEJIEDANZHONG) {
			// LINEJIEDANZHONG ignores type: only a highlighted day in SET_NOT_RECEIVE_ORDER mode
			// gets icon_detail, and all others get icon_detail_unselectable.
			if (isHight) {
				if (mode == CalendarType.SET_NOT_RECEIVE_ORDER) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon_detail);
				} else {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon_detail_unselectable);
				}
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_detail_unselectable);
			}
		} else {
			// ORDINARY, the default: highlighted days split by type as in JIEDANZHONG but use the
			// icon_selected images, and other days get occupied.
			if (isHight) {
				if (mode == CalendarType.SET_NOT_RECEIVE_ORDER) { // 休息日
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon_unselectable);
				} else {
					if (type == 1) {// 开始
						if (isOnly) {
							bitmap = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.icon_selected_only);
						} else {
							bitmap = BitmapFactory
									.decodeResource(getResources(),
											R.drawable.icon_selected_begin);
						}
					} else if (type == 2) {
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_selected_end);
					} else {
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_selected_con);
					}
				}
			} else if (mSelectorState != SelectorState.UNDERLINING) {// 被占用
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.occupied);
			}
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_detail_selected_con);
		}
		canvas.save();
		// Bottom-aligning puts the top edge at dayHeight minus the bitmap height: a 150 px bitmap
		// in a 168 px cell starts at y = 18.
		canvas.drawBitmap(bitmap, 0, dayHeight - bitmap.getHeight(), null);
		canvas.restore();
	}
}
