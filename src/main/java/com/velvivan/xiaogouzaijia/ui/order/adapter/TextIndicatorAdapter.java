/*
 * Supplies tabs to the shizhefei Indicator view as centred TextViews, one per title passed to the
 * varargs constructor, with the tab count following the array length.
 */
package com.velvivan.xiaogouzaijia.ui.order.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * Indicator tabs that are plain centred texts, one per title.
 */
public class TextIndicatorAdapter extends Indicator.IndicatorAdapter {

    private final Context context;
    private final String[] titles;

    public TextIndicatorAdapter(Context context, String... titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null array gives zero tabs, and so does calling the constructor with no titles, which
        // yields an empty array.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView, otherwise a new one is built.
        // Gravity and text are set on every call either way.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(titles[position]);
        return tv;
    }
}
