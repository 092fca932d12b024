/*
 * Pages a ViewPager through months, one CalendarView per FamilyCalendarMonth in the list.
 * instantiateItem builds each page fresh from that month's days and the display mode, and
 * destroyItem removes it again. setData swaps the list and notifies. Because getItemPosition
 * returns POSITION_NONE, every page is then rebuilt from the new months.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarMonth;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.CalendarRLayoutCallback;
import com.velvivan.xiaogouzaijia.ui.calendar.view.CalendarView;

import java.util.ArrayList;

public class CalendarPagerAdapter extends PagerAdapter {

	Context context;
	ArrayList<FamilyCalendarMonth> mList;
	private LayoutInflater inflater;
	private GridView gridView;
    private CalendarRLayoutCallback listenner;
	private boolean isShowNum;

	CalendarType mode;

	private boolean isSHowBeginAndEnd = false;

	public CalendarPagerAdapter(Context context, ArrayList<FamilyCalendarMonth> list, boolean isShowNum, boolean isSHowBeginAndEnd, CalendarType mode) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.isShowNum = isShowNum;
		this.isSHowBeginAndEnd = isSHowBeginAndEnd;
		this.mode = mode;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	public void setData(ArrayList<FamilyCalendarMonth> list) {
		mList = list;
		notifyDataSetChanged();
	}

	private SparseArray<View> mViewMap = new SparseArray<View>();

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// No page is cached, so each time a page comes into view it gets a newly built
		// CalendarView with the current mode.
		CalendarView mCvCalendarView = new CalendarView(context, mode, mList.get(position).getCalendarDays());
		container.addView(mCvCalendarView);
		return mCvCalendarView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, which is why the cast to View holds.
		container.removeView((View) object);
	}

	public void setCalendarClick(CalendarRLayoutCallback callback){
		listenner = callback;
	}

	// Forces every page to be recreated on notifyDataSetChanged
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is its own key, so this identity check is enough to match a view to its
		// page.
		return view == object;
	}

}
