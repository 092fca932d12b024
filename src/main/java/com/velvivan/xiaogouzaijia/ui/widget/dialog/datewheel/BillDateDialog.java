/*
 * Presents a full-width dialog with three wheels for picking a year, month and day, and returns
 * the choice as a year-month-day string. Each constructor fixes the allowed range and the
 * preselected position. The plain one spans fifty years either side of today, and the others end a
 * day before a given end date and may begin a day after a given start. initView turns that range
 * and index state into wheel adapters. The wheel listener then rebuilds the month and day adapters
 * whenever the year or month wheel moves, narrowing them at the range edges in bounded mode, and
 * the finish button sends getTime's result to the result listener.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.other.DateObj;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AppDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.adapter.NumericWheelAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.wheelview.OnWheelChangedListener;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.wheelview.WheelView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.Calendar;

/**
 * Description:	日历选择日期
 */

public class BillDateDialog extends AppDialog implements View.OnClickListener{
	/**
	 * Half-width in years of the range built by the one-argument constructor.
	 */
	private final int mMaxYear=50;
	private WheelView mWvYear ;
	private WheelView mWvMonth;
	private WheelView mWvDay ;
	private NumericWheelAdapter mDayAdapter;
	private NumericWheelAdapter mMonthAdapter;
	private DateObj startDate;//开始日期
	private DateObj endDate=null;//结束日期
	/**
	 * Marks bounded mode, set by the constructors that take date strings; in it the adapters are
	 * clipped to startDate and endDate instead of offering whole years.
	 */
	private boolean isToDate=false;
	/**
	 * Year, month and day values of the date to preselect.
	 */
	private int yearValue;
	private int mothValue;
	private int dayValue;
	/**
	 * Wheel indexes, not values: each is an offset from the first item of the matching adapter
	 * that initView builds, so they must be computed against that same first item.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	Context context ;
	
	public ResultListener listener;


	/**
	 * Set only by the two-string constructor; setScrollAdapterData builds the start-month day
	 * range the same way whatever its value.
	 */
	boolean isContainStartTime=false;
	private NumericWheelAdapter mYearAdapter;

	public BillDateDialog(Context context) {
		super(context);
		this.context = context;
		startDate=new DateObj();
		endDate=new DateObj();
		yearValue=Calendar.getInstance().get(Calendar.YEAR);
		mothValue=Calendar.getInstance().get(Calendar.MONTH)+1;
		dayValue=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		// The range runs from January 1 fifty years back to January 1 fifty years ahead.
		startDate.setYear(yearValue-mMaxYear);
		startDate.setMonth(1);
		startDate.setDay(1);

		endDate.setYear(yearValue+mMaxYear);
		endDate.setMonth(1);
		endDate.setDay(1);
		// The year adapter starts at startDate's year, so today's year sits at index 50; month and
		// day adapters start at 1, so their index is the value minus one.
		currentYear=yearValue-startDate.getYear();
		currentMonth=mothValue -1;
		currentDay=dayValue -1;
		isToDate=false;
	}

	/**
	 * 选择到今天
	 * @param context
	 * @param endDateStr
	 */
	public BillDateDialog(Context context, String endDateStr) {
		super(context);
		this.context = context;
		startDate=new DateObj();
		endDate=StringUtil.getDate(endDateStr);//结束日期

		// Moves the end back one day so the given end date itself is excluded: a March 1 end
		// becomes the last day of February from getDay, and January 1 becomes December 31 of the
		// previous year.
		if(endDate.getDay()==1){
			if(endDate.getMonth()==1){
				endDate.setYear(endDate.getYear()-1);
				endDate.setMonth(12);
				endDate.setDay(getDay(endDate.getYear(), endDate.getMonth()));
			}else{
				endDate.setMonth(endDate.getMonth()-1);
				endDate.setDay(getDay(endDate.getYear(), endDate.getMonth()));
			}
		}else{
			endDate.setDay(endDate.getDay() - 1);
		}

		startDate.setYear(endDate.getYear() - 100);
		startDate.setMonth(1);
		startDate.setDay(1);

		yearValue=endDate.getYear();
		mothValue=endDate.getMonth();
		dayValue=endDate.getDay();

		// Index 100 selects the end year; because currentYear is positive, initView builds months
		// 1 to the end month and days 1 to the end day, so these value-minus-one indexes select
		// the end date.
		currentYear=yearValue-startDate.getYear();
		currentMonth=mothValue -1;
		currentDay=dayValue -1;
		isToDate=true;
		isContainStartTime=false;
	}

	public BillDateDialog(Context context, String startDateStr, String endDateStr) {
		super(context);
		this.context = context;
		startDate=StringUtil.getDate(startDateStr);//开始日期
		endDate=StringUtil.getDate(endDateStr);//结束日期
		// Moves the start forward one day so the given start date is excluded: a start on the last
		// day of its month becomes the 1st of the next month, and December rolls into January of
		// the next year.
		if(startDate.getDay()==getDay(startDate.getYear(), startDate.getMonth())){
			if(startDate.getMonth()>=12){
				startDate.setYear(startDate.getYear()+1);
				startDate.setMonth(1);
				startDate.setDay(1);
			}else{
				startDate.setMonth(startDate.getMonth()+1);
				startDate.setDay(1);
			}
		}else{
			startDate.setDay(startDate.getDay() + 1);
		}
		yearValue=endDate.getYear();
		mothValue=endDate.getMonth();
		dayValue=endDate.getDay();
		// These indexes preselect the end date and must mirror initView's first items: months
		// start at 1 unless the range lies in one year, and days start at 1 unless it lies in one
		// month. Example: a start shifted to 3-11 and an end of 5-20 in the same year give
		// currentYear 0, currentMonth 5-3=2 and, since that is positive, currentDay 19, which
		// initView maps to month 5, day 20.
		currentYear=endDate.getYear()-startDate.getYear();
		if(currentYear>0){
			currentMonth=endDate.getMonth() -1;
		}else{
			currentMonth=endDate.getMonth() -startDate.getMonth();
		}
		if(currentYear>0||currentMonth>0){
			currentDay=endDate.getDay() -1;
		}else{
			currentDay=endDate.getDay() -startDate.getDay();
		}
		
		isToDate=true;
		isContainStartTime=true;
	}

	@Override
	public void initView() {
		// Stretches the dialog to the full display width.
		Window window = getWindow();  
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(params);


		TextView tvFinish=(TextView)findViewById(R.id.tv_finish);
		TextView tvCancle=(TextView)findViewById(R.id.tv_cancel);
		tvFinish.setOnClickListener(this);
		tvCancle.setOnClickListener(this);

		mWvYear = (WheelView) findViewById(R.id.wv_year);
		mWvMonth = (WheelView) findViewById(R.id.wv_month);
		mWvDay = (WheelView) findViewById(R.id.wv_day);
		mWvYear.setCyclic(true);// 是否可循环滑动
		mWvMonth.setCyclic(true);
		mWvDay.setCyclic(true);

		if(!isToDate){
			mYearAdapter = new NumericWheelAdapter(context, startDate.getYear(), endDate.getYear());
			mMonthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
			mDayAdapter = new NumericWheelAdapter(context, 1, getDay(yearValue, mothValue), "%02d");
		}else{
			// Bounded adapters are built for the preselected end year: months stop at the end
			// month and begin at the start month only when both dates share a year, and days begin
			// at the start day only within one month.
			mYearAdapter = new NumericWheelAdapter(context, startDate.getYear(), endDate.getYear());
			if(currentYear>0){
				mMonthAdapter = new NumericWheelAdapter(context, 1, endDate.getMonth(), "%02d");
				mDayAdapter = new NumericWheelAdapter(context, 1, endDate.getDay(), "%02d");
			}else{
				mMonthAdapter = new NumericWheelAdapter(context, startDate.getMonth(), endDate.getMonth(), "%02d");
				if(currentMonth>0){
					mDayAdapter = new NumericWheelAdapter(context, 1, endDate.getDay(), "%02d");
				}else{
					mDayAdapter = new NumericWheelAdapter(context, startDate.getDay(), endDate.getDay(), "%02d");
				}
			}
		}

		mWvYear.setViewAdapter(mYearAdapter);
		// Turns off wrap-around for each wheel whose start and end fields are equal, comparing
		// each field on its own.
		if(startDate.getYear()==endDate.getYear()){
			mWvYear.setCyclic(false);  // 不可循环滑动
		}
		if(startDate.getMonth()==endDate.getMonth()){
			mWvMonth.setCyclic(false);
		}
		if(startDate.getDay()==endDate.getDay()){
			mWvDay.setCyclic(false);
		}
		mWvYear.setCurrentItem(currentYear);
		mWvMonth.setViewAdapter(mMonthAdapter);
		mWvMonth.setCurrentItem(currentMonth);
		mWvDay.setViewAdapter(mDayAdapter);
		mWvDay.setCurrentItem(currentDay);

		// Listeners are registered only after the initial items are placed, so that positioning
		// does not fire wheelListener and rebuild the adapters.
		mWvDay.addChangingListener(wheelListener);
		mWvYear.addChangingListener(wheelListener);
		mWvMonth.addChangingListener(wheelListener);

		mYearAdapter.setLabel(context.getString(R.string.label_year));
		mMonthAdapter.setLabel(context.getString(R.string.label_month));
		mDayAdapter.setLabel(context.getString(R.string.label_day));
	}

	OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (wheel.getId()) {
				case R.id.wv_year:
					// The picked year is parsed from the adapter's item text, not taken from the
					// index.
					int year=Integer.valueOf(mYearAdapter.getItemText(mWvYear
							.getCurrentItem()).toString());
					if(!isToDate){
						mMonthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
						// The month wheel is reset to January below, so the day list is sized for
						// January.
						mDayAdapter = new NumericWheelAdapter(context, 1, getDay(year,1), "%02d");
					}else{
						// In edge years, months are clipped to the start or end month, and
						// setScrollAdapterData sizes the days for the first month in the new list.
						if(year==startDate.getYear()&&year==endDate.getYear()){//同一年
							mMonthAdapter = new NumericWheelAdapter(context, startDate.getMonth(), endDate.getMonth(), "%02d");
							setScrollAdapterData(year, startDate.getMonth());
						}else if(year==startDate.getYear()){
							mMonthAdapter = new NumericWheelAdapter(context, startDate.getMonth(), 12, "%02d");
							setScrollAdapterData(year, startDate.getMonth());
						}else if(year == endDate.getYear()){//结束,最后一年
							mMonthAdapter = new NumericWheelAdapter(context, 1, endDate.getMonth(), "%02d");
							setScrollAdapterData(year, 1);
						}else {
							mMonthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
							mDayAdapter = new NumericWheelAdapter(context, 1,getDay(year, 1), "%02d");
						}
					}
					// Both wheels jump to their first item, which is the month the new day adapter
					// was sized for.
					mWvMonth.setViewAdapter(mMonthAdapter);
					mWvMonth.setCurrentItem(0, true);
					mWvDay.setViewAdapter(mDayAdapter);
					mWvDay.setCurrentItem(0, true);
					// Labels here are literal strings, while initView uses string resources.
					mDayAdapter.setLabel("日");
					mMonthAdapter.setLabel("月");
					break;
				case R.id.wv_month:
					int mYear=Integer.valueOf(mYearAdapter.getItemText(mWvYear.getCurrentItem()).toString());
					int mMonth=Integer.valueOf(mMonthAdapter.getItemText(mWvMonth.getCurrentItem()).toString());
					if(!isToDate){
						mDayAdapter = new NumericWheelAdapter(context, 1, getDay(mYear,mMonth), "%02d");
					}else{
						// Only months in the start or end year may need a clipped day range.
						if(mYear==startDate.getYear()||mYear==endDate.getYear()){
							setScrollAdapterData(mYear, mMonth);
						}else {
							mDayAdapter = new NumericWheelAdapter(context, 1,getDay(mYear,mMonth), "%02d");
						}
					}
					mWvDay.setViewAdapter(mDayAdapter);
					mWvDay.setCurrentItem(0, true);
					mDayAdapter.setLabel("日");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Chooses the day range for a month by comparing the year and month to the start and end dates;
	 * callers pass a year equal to the start or end year.
	 */
	private void setScrollAdapterData(int year,int month){
		boolean isStart=year==startDate.getYear()&&month==startDate.getMonth();
		boolean isEnd=year==endDate.getYear()&&month==endDate.getMonth();
		// Example: a start of 3-11 and an end of 3-20 in one year give days 11 to 20; the start
		// month alone runs from 11 to its last day, and the end month alone from 1 to 20.
		if(isStart&&isEnd){
			mDayAdapter = new NumericWheelAdapter(context,startDate.getDay(), endDate.getDay(), "%02d");
		}else if(isStart){
			if(isContainStartTime){
				mDayAdapter = new NumericWheelAdapter(context,startDate.getDay(), getDay(year, month), "%02d");
			}else{
				mDayAdapter = new NumericWheelAdapter(context,startDate.getDay(), getDay(year, month), "%02d");
			}
		}else if(isEnd){
			mDayAdapter = new NumericWheelAdapter(context,1, endDate.getDay(), "%02d");
		}else{
			mDayAdapter = new NumericWheelAdapter(context,1, getDay(year, month), "%02d");
		}
	}

	/**
	 * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, and 29 or 28 for February depending only on
	 * whether the year divides by 4. Any other month number gets 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;  
	    boolean flag = false;  
	    switch (year % 4) {  
	    case 0:  
	        flag = true;  
	        break;  
	    default:  
	        flag = false;  
	        break;  
	    }  
	    switch (month) {  
	    case 1:  
	    case 3:  
	    case 5:  
	    case 7:  
	    case 8:  
	    case 10:  
	    case 12:  
	        day = 31;  
	        break;  
	    case 2:  
	        day = flag ? 29 : 28;  
	        break;  
	    default:  
	        day = 30;  
	        break;  
	    }  
	    return day;  
	}
	
	/**
	 * Parses each wheel's current item text back to an int, which drops the %02d padding: month 3
	 * and day 5 come out as year-3-5. Needs the adapters that initView builds.
	 */
	public String getTime() {  
        StringBuffer sb = new StringBuffer();  
        int year = Integer.valueOf(mYearAdapter.getItemText(mWvYear.getCurrentItem()).toString());
        int month = Integer.valueOf(mMonthAdapter.getItemText(mWvMonth.getCurrentItem()).toString());
        int day = Integer.valueOf(mDayAdapter.getItemText(mWvDay.getCurrentItem()).toString());
        return sb.append(year).append("-").append(month).append("-").append(day).toString();
	}
	
	public void setOnResultListener(ResultListener listener){
		this.listener=listener;
	}

	@Override
	public int getContentView() {
		// The layout must hold the three wheel ids and both button ids that initView looks up.
		return R.layout.dialog_datewheel;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.tv_cancel://取消
				this.dismiss();
				break;
			case R.id.tv_finish://完成
				// Expects setOnResultListener to have been called; the picked date reaches the
				// listener before the dialog closes.
				listener.onResultValue(getTime());
				this.dismiss();
				break;
		}
	}
	
}
