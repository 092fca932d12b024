/*
 * The snap helper decides where a scroll settles, and the idle scroll state reads the settled page
 * from it. A page change is announced only when the position differs from currentPosition, which
 * starts at 0.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter.recommend;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that settles on whole pages like a ViewPager. A fling moves one page when
 * single-page fling is on and may pass several otherwise. Page changes go to the
 * OnPageChangedListeners once scrolling stops.
 */
public class RecyclerViewPager extends RecyclerView {

    private final List<OnPageChangedListener> pageListeners = new ArrayList<OnPageChangedListener>();
    /**
     * Only one helper is attached at a time; setSinglePageFling swaps it.
     */
    private SnapHelper snapHelper;
    private int currentPosition;

    public RecyclerViewPager(Context context) {
        super(context);
        setSinglePageFling(true);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSinglePageFling(true);
    }

    public void setSinglePageFling(boolean singlePageFling) {
        // A RecyclerView accepts one fling listener, so attaching a second helper without
        // detaching the first would fail.
        if (snapHelper != null)
            snapHelper.attachToRecyclerView(null);
        // PagerSnapHelper stops a fling after one page, while LinearSnapHelper lets it run past
        // several.
        snapHelper = singlePageFling ? new PagerSnapHelper() : new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // A jump reports the new page right away rather than waiting for the scroll state to
        // become idle.
        setCurrent(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            // The snapped view is the settled page; NO_POSITION means it has no adapter position
            // yet, so no change is reported.
            View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                int position = getChildAdapterPosition(snapView);
                if (position != NO_POSITION)
                    setCurrent(position);
            }
        }
    }

    private void setCurrent(int position) {
        if (position == currentPosition)
            return;
        int old = currentPosition;
        currentPosition = position;
        // Iterates over a copy so a listener can add listeners while being called. A settle from
        // page 2 to 3 calls OnPageChanged(2, 3).
        for (OnPageChangedListener listener : new ArrayList<OnPageChangedListener>(pageListeners))
            listener.OnPageChanged(old, position);
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
