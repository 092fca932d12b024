/*
 * Tells a GridLayoutManager how many columns each adapter position takes. It asks the adapter
 * whether the position is a header or a footer, and those get the configured span.
 */
package com.velvivan.xiaogouzaijia.ui.widget.recyclerview.headerfooter;

import android.support.v7.widget.GridLayoutManager;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Lets header and footer items span the whole row of a grid.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private int mSpanSize = 1;
    private BaseRecyclerAdapter adapter;

    public HeaderSpanSizeLookup(BaseRecyclerAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeader = adapter.isHeader(position);
        boolean isFooter = adapter.isFooter(position);
        // With a span of 3, header and footer rows get 3 columns and every other item gets 1.
        return isHeader || isFooter ? mSpanSize : 1;
    }
}
