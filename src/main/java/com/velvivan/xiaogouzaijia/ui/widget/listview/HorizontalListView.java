/*
 * Lays out every adapter row side by side at its own measured width, and scrolls by moving all
 * rows left by scrollX in onLayout instead of using View scrolling. rebuild re-creates the
 * children from the adapter each time the adapter is set or its observer fires, passing the old
 * child at the same index as the convert view. One GestureDetector drives all touch: drags call
 * scrollToX, flings start the Scroller that computeScroll polls each frame, and taps are matched
 * against child hit rects. maxScrollX is only recomputed in onLayout, so every scroll clamps
 * against the value from the last layout pass.
 */
package com.velvivan.xiaogouzaijia.ui.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out left to right. The rows from the adapter sit side by side at their measured
 * width; dragging and flinging scroll them horizontally and a tap reports the row to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the rows are shifted left; 0 puts the first row at the left padding, and scrollToX
     * keeps it within 0..maxScrollX.
     */
    private int scrollX;
    /**
     * Total row width minus the inner width, set in onLayout; 0 when all rows fit.
     */
    private int maxScrollX;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Reused for every tap hit test instead of allocating a Rect per tap.
     */
    private final Rect rect = new Rect();
    /**
     * Any data change or invalidation rebuilds all children from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A press stops a running fling so the finger catches the list; returning true is
                // required for the detector to report scroll and fling for this gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a horizontal drag is under way, the parent (for example a ScrollView) is
                // told not to take the rest of the gesture.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, so adding it moves the content
                // left: scrollX 100 and a 30 px leftward move gives 130.
                scrollToX(scrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated so a leftward fling, which has negative velocityX, scrolls
                // toward larger scrollX; the fling is bounded to 0..maxScrollX and advanced by
                // computeScroll.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // rebuild adds one child per adapter row in order, so child index i is also the
                // adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter's later changes from rebuilding this view.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);
        // A new adapter always starts at the left edge.
        scrollX = 0;
        rebuild();
    }

    private void rebuild() {
        // Old children are kept so position i can reuse old child i as its convert view; old
        // children beyond the new count are dropped.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++)
            old[i] = getChildAt(i);
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams lp = child.getLayoutParams();
                // Rows without layout params get wrap-content width and full height, the same as
                // generateDefaultLayoutParams.
                if (lp == null)
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // There is no selection in this list.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Positions without a child are ignored. getLeft already includes -scrollX, so this
        // targets the row's unscrolled left: with padding 10 and 100 px rows, position 2 targets
        // 210, which places that row at x 0 unless clamped.
        if (position >= 0 && position < getChildCount())
            scrollToX(getChildAt(position).getLeft() + scrollX);
    }

    private void scrollToX(int x) {
        // Clamp, then relayout only on change: with maxScrollX 500, x -20 becomes 0 and x 600
        // becomes 500.
        x = Math.max(0, Math.min(maxScrollX, x));
        if (x != scrollX) {
            scrollX = x;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame copies its position in and schedules the next frame; it
        // stops when the Scroller is done.
        if (scroller.computeScrollOffset()) {
            scrollToX(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified height is passed through; otherwise rows may take at most the available
        // height minus vertical padding.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is used exactly; wrap and match widths are measured unspecified, so
            // every row takes its natural width regardless of this view's width.
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Match-parent rows get the AT_MOST cap rather than an exact height.
            int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            totalWidth += child.getMeasuredWidth();
        }
        // The desired width is all rows plus padding, then fitted to the parent's spec by
        // resolveSize.
        int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rows are placed end to end from the left padding, shifted by scrollX, each at the top
        // padding with its own measured height.
        int x = getPaddingLeft() - scrollX;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
            total += w;
        }
        // With 900 px of rows in a 400 px view with 20 px padding each side, maxScrollX is 900 -
        // 360 = 540.
        maxScrollX = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
        // After the content shrinks or the view grows, scrollX is clamped, but the rows were
        // already placed with the old offset, so another layout is posted since one cannot be
        // requested synchronously during layout.
        if (scrollX > maxScrollX) {
            scrollX = maxScrollX;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // a drag is taken from the rows; taps still reach them
        boolean handled = gestureDetector.onTouchEvent(ev);
        // The detector is fed here too so it has seen the DOWN even when a child takes the
        // gesture; only a MOVE the detector reported as a scroll steals the events.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the detector sees the whole gesture.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Same defaults rebuild gives rows without params.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
