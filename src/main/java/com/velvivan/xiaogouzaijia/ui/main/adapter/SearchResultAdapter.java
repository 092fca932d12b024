/*
 * Adapts a list of items for a ListView as plain text rows created in code; subclasses supply only
 * getText, which turns one item into its row's line. updateView swaps in a new list and notifies
 * the view, after which getCount and getView read from that list.
 */
package com.velvivan.xiaogouzaijia.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Search result list whose rows are single text lines built in code.
 */
abstract class SearchResultAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> list;

    SearchResultAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The new list replaces the old reference, and notifyDataSetChanged makes the list redraw from
     * it.
     */
    public void updateView(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built or updated with null, and no
        // row is then requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        // Only a fresh TextView gets padding and colour, and a recycled one keeps them. Only the
        // text is set on every call. The padding is 15dp in pixels, e.g. 45 px at density 3.
        if (tv == null) {
            tv = new TextView(context);
            int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(Color.parseColor("#333333"));
        }
        tv.setText(getText(getItem(position)));
        return tv;
    }

    protected abstract String getText(T item);
}
