/*
 * Puts one internal scroll listener on the superclass at construction and routes
 * setOnScrollListener to a field, so the user's listener can be swapped without replacing the
 * internal one. Every scroll callback is forwarded to that field, and an OnXScrollListener
 * additionally gets onXScrolling after each onScroll.
 */
package com.velvivan.xiaogouzaijia.ui.widget.listview.pullto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuListView;

/**
 * Swipe-menu list for pull-to-refresh containers. Its scroll listener may be an OnXScrollListener,
 * which also hears onXScrolling while the list is being moved.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView {

    /**
     * User listener; while null, scroll events are dropped.
     */
    private OnScrollListener scrollListener;

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // super is required because this class's setOnScrollListener only stores the field.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null)
                    scrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    // onXScrolling fires on every onScroll, right after it.
                    if (scrollListener instanceof OnXScrollListener)
                        ((OnXScrollListener) scrollListener).onXScrolling(view);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stored; the internal listener forwards to it.
        scrollListener = listener;
    }

    /**
     * Scroll listener that is also told each time the list moves.
     */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called with the list after each onScroll.
         */
        void onXScrolling(View view);
    }
}
