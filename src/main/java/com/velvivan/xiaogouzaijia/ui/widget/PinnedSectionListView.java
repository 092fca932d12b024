/*
 * Installs its own scroll listener at construction and forwards every event to the one set by
 * callers, then recomputes the pinned header on each scroll. updatePinned finds the nearest header
 * at or above the first visible row, gets and measures its view from the adapter, and works out
 * how far the next visible header pushes it up. dispatchDraw then paints that view over the rows.
 * The view is cached with its position and rebuilt when the section changes or after setAdapter
 * clears it.
 */
package com.velvivan.xiaogouzaijia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the current section's header row pinned at the top while the section
 * scrolls under it; the next header pushes it out. Header rows are the positions for which
 * the adapter's isItemViewTypePinned returns true.
 */
public class PinnedSectionListView extends ListView {

    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;
    /**
     * Listener set by callers; the internal listener passes each event to it first.
     */
    private OnScrollListener delegate;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegate != null)
                    delegate.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (delegate != null)
                    delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                updatePinned(firstVisibleItem, visibleItemCount);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stored, so the internal listener installed in init stays in place.
        delegate = listener;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // False for adapters that are not PinnedSectionListAdapter and for positions outside the
        // adapter.
        return adapter instanceof PinnedSectionListAdapter && position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(position);
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0) {
            pinnedView = null;
            return;
        }
        int section = -1;
        // Walks back from the first visible row to the nearest header, which may already be
        // scrolled off above.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        View first = getChildAt(0);
        // Nothing is pinned before the first header, or while that header is itself the top row
        // and not scrolled above the top padding.
        if (section < 0 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
            // The pinned view is as wide as the list inside its padding, and as tall as it wants.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        // Only the first header below the top row is checked: with a 40 px pinned view, no top
        // padding and the next header's top at 25 px, the offset is -15 and the pinned view is
        // drawn 15 px higher.
        for (int i = 1; i < visibleItemCount; i++) {
            if (isPinned(adapter, firstVisibleItem + i)) {
                View next = getChildAt(i);
                int bottom = pinnedView.getHeight() + getPaddingTop();
                if (next != null && next.getTop() < bottom)
                    pinnedOffset = next.getTop() - bottom;
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so it covers them, clipped to its own size.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Cleared so a header view from the old adapter is never drawn for the new one.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    /**
     * Adapter of a PinnedSectionListView: tells which rows are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int position);
    }
}
