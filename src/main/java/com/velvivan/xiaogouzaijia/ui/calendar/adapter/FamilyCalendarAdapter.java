/*
 * Pager adapter with one page per FamilyCalendarMonth. Each page inflates the month layout, sets a
 * "year.month" title, searches the page's view tree for its FullListView and attaches a new
 * WeekRecyclerAdapter loaded with that month's days. The page count and data come only from mList,
 * which stays null until setData is called, so the list given to the constructor does not decide
 * the count here. The pet and number display flags and the click callback are handed to each week
 * adapter when its page is built, and each flag setter calls notifyDataSetChanged.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarMonth;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.CalendarRLayoutCallback;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;

import java.util.ArrayList;
import java.util.List;

public class FamilyCalendarAdapter extends AppPagerAdapter<FamilyCalendarMonth> {
    private ArrayList<FamilyCalendarMonth> mList;
    private boolean isShowPet =true;
    private boolean isShowNum;
    /**
     * Replaced on every onInitView call, so this field and recycler refer to the most recently
     * built page, not always the one on screen.
     */
    public WeekRecyclerAdapter adapter;
    private CalendarRLayoutCallback listenner;
    public FullListView recycler;

    public FamilyCalendarAdapter(Context context, List<FamilyCalendarMonth> list) {
        super(context, list);

    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public FamilyCalendarMonth getItem(int position) {
        // Returns null when the list is null or empty.
        if (mList != null && mList.size() > 0) {
            return mList.get(position);
        }
        return null;
    }

    protected TextView headerTvTitle;

    @Override
    public View onInitView(int position) {
        View view = getLayoutInflater(R.layout.calendar_month_parent);
        headerTvTitle =(TextView)view.findViewById(R.id.tv_calendar_title);
        // recycler is the list inside this page's own view
        recycler = findListView(view);
        // The flags and listener are captured when the page is built, so setCalendarClick must
        // come before pages are created for them to receive clicks.
        adapter = new WeekRecyclerAdapter((AppActivity) context, isShowPet, isShowNum, null);
        adapter.setCalendarClick(listenner);
        recycler.setAdapter(adapter);
        // The position is bounded by getCount, which uses the same mList.
        FamilyCalendarMonth familyCalendarMonth = mList.get(position);
        // The month number is not zero-padded, so month 5 shows as 5 rather than 05.
        headerTvTitle.setText(familyCalendarMonth.getYear()+"."+familyCalendarMonth.getMonth());
        // The flags are passed again together with the page position.
        adapter.setData(familyCalendarMonth.getCalendays(),position, isShowPet, isShowNum);
        return view;
    }

    public void setShowPet(boolean isShowPet) {
        this.isShowPet = isShowPet;
        notifyDataSetChanged();
    }

    /**
     * Changes only the number flag and leaves isShowPet as it is.
     */
    public void setShowNumt(boolean isShowNum) {
        this.isShowNum = isShowNum;
        notifyDataSetChanged();
    }

    /**
     * Sets both flags with a single refresh instead of two.
     */
    public void setIsShowNumAndPet(boolean isShowPet, boolean isShowNum) {
        this.isShowPet = isShowPet;
        this.isShowNum = isShowNum;
        notifyDataSetChanged();
    }

    /**
     * Zero for a null or empty list, otherwise its size.
     */
    private int getItemCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Keeps the caller's list by reference and refreshes the pager.
     */
    public void setData(ArrayList<FamilyCalendarMonth> list) {
        this.mList = list;
        notifyDataSetChanged();

    }

    public void setCalendarClick(CalendarRLayoutCallback listenner) {
        this.listenner = listenner;

    }

    /**
     * Recurses through every ViewGroup child until a FullListView is found.
     */
    private FullListView findListView(View view) {
        if (view instanceof FullListView) {
            return (FullListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FullListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
