/*
 * Shows a List in a ViewPager where each page is a plain View. instantiateItem asks onInitView for
 * the page, adds it to the container and returns that same view as the page key, which
 * isViewFromObject checks by identity and destroyItem removes. Because getItemPosition always
 * answers POSITION_NONE, every notifyDataSetChanged, for example through updateView, makes the
 * pager drop and rebuild its live pages.
 */
package com.velvivan.xiaogouzaijia.ui.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base pager adapter. Subclasses build the page for a position in onInitView; page clicks go to
 * the ViewPageItemClick set with setOnItemClickListener.
 */
public abstract class AppPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected List<T> list;
    private ViewPageItemClick itemClick;

    public AppPagerAdapter(Context context, List<T> list) {
        this.context = context;
        // A null list is replaced here, but setList can still store null; getCount then reports 0.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void updateView(List<T> list) {
        setList(list);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Rebuilding every page lets new content at unchanged positions show, at the cost of
        // recreating all live pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = onInitView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View getLayoutInflater(int layoutId) {
        // Inflates with no parent, so the layout params on the XML root are dropped.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public ViewPageItemClick getItemClick() {
        return itemClick;
    }

    public void setOnItemClickListener(ViewPageItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public abstract View onInitView(int position);

    public interface ViewPageItemClick {
        void onPageItemClick(View view, int position);
    }
}
