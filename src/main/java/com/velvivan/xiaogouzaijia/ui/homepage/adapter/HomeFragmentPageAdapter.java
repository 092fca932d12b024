/*
 * Supplies the tabs and pages for an IndicatorViewPager, pairing tabTitles[position] with the
 * fragment at the same index in viewLists. getCount follows viewLists, so tabTitles needs at least
 * as many entries or getViewForTab throws.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;

import java.util.List;

public class HomeFragmentPageAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    List<AppFragment> viewLists;
    String[] tabTitles;
    Context context;
    int width;

    @SuppressLint("CommitTransaction")
    public HomeFragmentPageAdapter(Context context, FragmentManager fragmentManager, int width, String[] tabTitles, List<AppFragment> viewLists) {
        super(fragmentManager);
        this.viewLists = viewLists;
        this.tabTitles = tabTitles;
        this.context = context;
        this.width = width;
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused as is, and the root of tab_top must be a TextView for the
        // cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_top, container, false);
        }
        TextView tv = (TextView) convertView;
        // Every tab gets the same fixed width passed to the constructor.
        tv.setWidth(width);
        tv.setText(tabTitles[position]);
        return tv;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return viewLists.get(position);
    }
}
