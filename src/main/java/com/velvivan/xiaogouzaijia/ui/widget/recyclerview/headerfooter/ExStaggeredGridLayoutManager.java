package com.velvivan.xiaogouzaijia.ui.widget.recyclerview.headerfooter;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid used under HFRecyclerView, whose header and footer rows span every column.
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
