/*
 * Keeps an integer current item plus a pixel scrollingOffset. Every movement (a drag from the
 * GestureDetector, a fling, or an animated scroll run through the Scroller in computeScroll) ends
 * in doScroll, which turns the gathered pixels into whole-row moves of currentItem. When a gesture
 * or animation ends, justify animates the leftover offset back to zero and finishScrolling reports
 * the end, so isScrollingPerformed pairs each onScrollingStarted with one onScrollingFinished. Row
 * views sit in a fixed array of slots that rowView refills for the rows around currentItem, and
 * onDraw paints each one at its distance from the middle band. Row height is measured lazily from
 * the first slot and cached until invalidateWheel or onMeasure clears it.
 */
package com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical picker wheel. The item views come from the subclass's adapter; the current item sits
 * in the middle between two lines, with visibleItems rows shown. Dragging and flinging scroll the
 * wheel, which then settles on an item; tapping a row scrolls to it. Subclasses report the
 * changes to their listeners. The rows are the wheel's children (so they show as its content), but
 * the wheel draws them and takes the finger's touches itself; a click on a row picks it.
 */
public abstract class BaseWheelView extends ViewGroup {

    /**
     * Duration in milliseconds of scroll() runs and of the snap back onto a row.
     */
    private static final int SCROLL_DURATION = 400;

    private int currentItem;
    private int visibleItems = 5;
    private boolean isCyclic;
    /**
     * Pixel shift of the drawn rows from their resting place, positive moving them down; doScroll
     * keeps it within about half a row by moving currentItem instead.
     */
    private int scrollingOffset;
    /**
     * True from the first drag, fling or scroll() until finishScrolling, so listeners hear one
     * start and one finish per movement.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the Scroller runs the snap started by justify rather than a fling or scroll();
     * computeScroll uses it to choose between snapping and finishing.
     */
    private boolean isJustifying;
    /**
     * The Scroller's last reported y; computeScroll passes only the change since then to doScroll,
     * so it is reset to 0 before each new Scroller run.
     */
    private int lastScrollY;
    /**
     * Cached row height, 0 until measured; read through getItemHeight.
     */
    private int itemHeight;

    /**
     * Passed to the adapter as the parent of new rows; the wheel never adds it to its own
     * children.
     */
    private final LinearLayout itemsParent;
    /**
     * One slot per row from rowCount, slot 0 being the topmost; rowView sizes it on first use.
     */
    private View[] itemViews = new View[0];
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private GradientDrawable topShadow, bottomShadow;
    private boolean drawShadows = true;

    public BaseWheelView(Context context) {
        this(context, null);
    }

    public BaseWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap, so the finger takes over from where
                // the rows are.
                scroller.forceFinished(true);
                isJustifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so negating it makes a finger
                // moving down a positive offset.
                startScrolling();
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                startScrolling();
                // The fling starts from y 0 with no practical bound, which is why lastScrollY was
                // reset above. The velocity is negated because computeScroll negates the
                // Scroller's progress again, so the rows follow the finger's direction.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!isScrollingPerformed && getItemHeight() > 0) {
                    int distance = (int) e.getY() - getHeight() / 2;
                    // Rounds the distance from the middle to whole rows: with 40 px rows in a 200
                    // px view, a tap at y 150 gives distance 50 and (50 + 20) / 40 = 1 row below,
                    // while y 110 gives (10 + 20) / 40 = 0, the current row.
                    int items = (distance + (distance > 0 ? 1 : -1) * getItemHeight() / 2) / getItemHeight();
                    int index = currentItem + items;
                    if (isValidItemIndex(index)) {
                        // The click is reported first with the wrapped index, then the wheel
                        // animates to the tapped row; a tap on the current row only reports.
                        onItemClicked(normalize(index));
                        if (items != 0)
                            scroll(items);
                    }
                }
                return true;
            }
        });
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        // The line is one density unit thick, but never thinner than 1 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
    }

    /** Item count of the current adapter, 0 when there is none. */
    protected abstract int getItemsCount();

    /** The adapter's view for index (reusing convertView), or null. */
    protected abstract View getItemView(int index, View convertView, LinearLayout parent);

    /** The adapter's view for a row outside a non-cyclic wheel's range, or null. */
    protected abstract View getEmptyView(View convertView, LinearLayout parent);

    protected abstract void onItemChanged(int oldValue, int newValue);

    protected abstract void onScrollingStarted();

    protected abstract void onScrollingFinished();

    protected abstract void onItemClicked(int index);

    /**
     * Drops cached rows and remeasures; call when the adapter or its data changes.
     */
    protected void invalidateWheel() {
        // Forgets every cached row and removes them as children, so the next fillRows or onDraw
        // asks the adapter again through rowView.
        itemViews = new View[0];
        removeAllViewsInLayout();
        itemHeight = 0;
        // Keeps currentItem in range when the list shrank: with 3 items left and item 5 current,
        // item 2 becomes current, and with none left it is 0. No onItemChanged is sent for this.
        int count = getItemsCount();
        if (currentItem >= count)
            currentItem = Math.max(0, count - 1);
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        // Ignored with no items; an out-of-range index is dropped on a non-cyclic wheel and
        // wrapped on a cyclic one; the current index changes nothing.
        int count = getItemsCount();
        if (count == 0)
            return;
        if (index < 0 || index >= count) {
            if (!isCyclic)
                return;
            index = normalize(index);
        }
        if (index == currentItem)
            return;
        if (animated) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                // Steps going the other way round a cyclic wheel: with 10 items, current 8 and
                // target 1, the direct move is -7 but 10 + 1 - 8 = 3 is shorter, so the wheel
                // scrolls 3 forward through 9 and 0.
                int scroll = count + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (scroll < Math.abs(itemsToScroll))
                    itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
            }
            // The animated path changes currentItem step by step inside doScroll, and each change
            // is reported there.
            scroll(itemsToScroll);
        } else {
            // The jump path drops any partial offset, reports the change once and refills the rows
            // at once.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            onItemChanged(old, currentItem);
            fillRows();
            invalidate();
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // At least one row is always shown.
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    /**
     * Colours of the fade drawn over the top and bottom rows, from the edge to the middle.
     */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /**
     * Scrolls smoothly by the given number of items.
     */
    public void scroll(int itemsToScroll) {
        // Cancels any running fling or snap and starts a fresh Scroller run from 0. isJustifying
        // is cleared so that computeScroll snaps to a row at the end instead of treating this run
        // as a finished snap. A positive count moves to higher indexes.
        scroller.forceFinished(true);
        lastScrollY = 0;
        isJustifying = false;
        startScrolling();
        scroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight(), SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    private int normalize(int index) {
        int count = getItemsCount();
        if (count == 0)
            return 0;
        // Wraps both ways: with 10 items, 13 becomes 3 and -3 becomes 7.
        index %= count;
        return index < 0 ? index + count : index;
    }

    private boolean isValidItemIndex(int index) {
        int count = getItemsCount();
        // A cyclic wheel accepts every index because normalize wraps it.
        return count > 0 && (isCyclic || (index >= 0 && index < count));
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            onScrollingStarted();
        }
    }

    private void doScroll(int delta) {
        int height = getItemHeight();
        int count = getItemsCount();
        if (height == 0 || count == 0)
            return;
        // Example for a non-cyclic wheel with 10 items of 40 px and item 5 current: a delta of +70
        // makes itemsMoved 1 and fixPos 30. Since 30 is over half a row, the branch below moves
        // one more row, so item 3 becomes current and the offset ends at 70 - 80 = -10.
        scrollingOffset += delta;
        int itemsMoved = scrollingOffset / height;
        int pos = currentItem - itemsMoved;
        int fixPos = scrollingOffset % height;
        // A remainder of up to half a row stays as offset; a larger one moves one more row, so the
        // middle row is always the one nearest the centre.
        if (Math.abs(fixPos) <= height / 2)
            fixPos = 0;
        if (isCyclic) {
            if (fixPos > 0) {
                pos--;
                itemsMoved++;
            } else if (fixPos < 0) {
                pos++;
                itemsMoved--;
            }
            pos = normalize(pos);
        } else {
            // A non-cyclic wheel stops at its first or last item, and itemsMoved is cut to the
            // rows actually moved so the surplus stays in the offset.
            if (pos < 0) {
                itemsMoved = currentItem;
                pos = 0;
            } else if (pos >= count) {
                itemsMoved = currentItem - count + 1;
                pos = count - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                itemsMoved++;
            } else if (pos < count - 1 && fixPos < 0) {
                pos++;
                itemsMoved--;
            }
        }
        // setCurrentItem resets scrollingOffset to 0, so the offset is saved first and the moved
        // rows are subtracted afterwards.
        int offset = scrollingOffset;
        if (pos != currentItem)
            setCurrentItem(pos, false);
        scrollingOffset = offset - itemsMoved * height;
        if (!isCyclic) {
            // a non-cyclic wheel stops half a row past its ends
            int limit = height / 2;
            if (currentItem == 0 && scrollingOffset > limit)
                scrollingOffset = limit;
            if (currentItem == count - 1 && scrollingOffset < -limit)
                scrollingOffset = -limit;
        }
        invalidate();
    }

    private void justify() {
        // Scrolls the leftover offset back to zero: computeScroll negates the Scroller's progress,
        // so an offset of 15 receives deltas adding up to -15. With nothing left, the movement
        // ends at once.
        if (Math.abs(scrollingOffset) > 0) {
            lastScrollY = 0;
            isJustifying = true;
            scroller.startScroll(0, 0, 0, scrollingOffset, SCROLL_DURATION);
            postInvalidateOnAnimation();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            onScrollingFinished();
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // Scroller y grows opposite to scrollingOffset: a scroll() of +80 px lowers the offset
            // by 80 in total, moving a wheel of 40 px rows two items to higher indexes.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0)
                doScroll(delta);
            // A fling on a non-cyclic wheel that has reached its first or last item and pulled
            // half a row past it is cut short and snapped back, instead of pressing against the
            // limit in doScroll.
            if (!isJustifying && !isCyclic && Math.abs(scrollingOffset) >= getItemHeight() / 2
                    && (currentItem == 0 || currentItem == getItemsCount() - 1)) {
                scroller.forceFinished(true);
                justify();
                return;
            }
            // When a fling or scroll() ends, the snap starts; when the snap ends, the finish is
            // reported.
            if (scroller.isFinished()) {
                if (isJustifying)
                    finishScrolling();
                else
                    justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are taken but ignored when the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0)
            return true;
        // Keeps parents such as scrolling containers from taking the drag away.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Releasing after a drag snaps to the nearest row; after a fling the Scroller is still
        // running, and computeScroll snaps when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished())
            justify();
        // Returns true in every case, so the wheel keeps getting the rest of the gesture.
        return handled || true;
    }

    /**
     * With 5 visible rows it gives 7, and with 4 visible also 7, so at least one row beyond each
     * visible edge is ready when rows are partly scrolled in.
     */
    private int rowCount() {
        // an odd count: the current row with as many rows above it as below (visibleItems / 2 + 1)
        return visibleItems / 2 * 2 + 3;
    }

    private View rowView(int slot, int index, int widthSpec) {
        // A change of visibleItems resizes the slot array and drops all old rows as children.
        if (itemViews.length != rowCount()) {
            itemViews = new View[rowCount()];
            removeAllViewsInLayout();
        }
        View view;
        final boolean valid = isValidItemIndex(index);
        // The slot's previous view is handed to the adapter for reuse.
        if (valid)
            view = getItemView(normalize(index), itemViews[slot], itemsParent);
        else
            view = getEmptyView(itemViews[slot], itemsParent);
        // When the adapter did not reuse the old view, the old one stops being a child.
        if (itemViews[slot] != null && itemViews[slot] != view)
            removeViewInLayout(itemViews[slot]);
        itemViews[slot] = view;
        if (view != null) {
            if (view.getLayoutParams() == null) {
                // A row laid out here is drawn by the wheel, not laid out by it as a child; TextView
                // still reads its layout params when its text changes.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Width is fixed to the given spec and height is whatever the row wants; that measured
            // height is what getItemHeight caches.
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Added as a child without requesting layout, since this runs during layout, measuring
            // and drawing.
            if (view.getParent() == null)
                addViewInLayout(view, -1, view.getLayoutParams(), true);
            final int row = index;
            // Clicking a row reports it and jumps to it without animation; empty rows get no
            // listener.
            view.setOnClickListener(valid ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(normalize(row));
                    setCurrentItem(normalize(row));
                }
            } : null);
        }
        return view;
    }

    /** The rows around the current item, as onDraw shows them. */
    private void fillRows() {
        // Does nothing before the first layout gives a width, or when there are no items.
        if (getItemsCount() == 0 || getWidth() == 0)
            return;
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int half = rowCount() / 2;
        for (int i = -half; i <= half; i++)
            rowView(i + half, currentItem + i, widthSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onDraw places the rows itself, so layout only refreshes the row views and positions no
        // child.
        fillRows();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch goes to the wheel's own onTouchEvent, not to the row views.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // the rows are drawn by onDraw, at their places on the wheel
    }

    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            // Before layout the row is measured at the screen width.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            View view = rowView(0, currentItem, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
            itemHeight = view != null ? view.getMeasuredHeight() : 0;
        }
        // With no rows or a zero-height row, 40 density units are used, so the tap and doScroll
        // arithmetic divide by a nonzero height.
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every item is measured through slot 0 and the widest one sets the
        // width.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = 0;
            for (int i = 0; i < getItemsCount(); i++) {
                View view = rowView(0, i, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (view != null)
                    width = Math.max(width, view.getMeasuredWidth());
            }
        }
        // The cache is cleared so the row height follows the new width.
        itemHeight = 0;
        // Asks for exactly visibleItems rows, e.g. 5 rows of 40 px make 200 px, as far as the
        // parent allows.
        int height = getItemHeight() * visibleItems;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getItemHeight();
        // Top of the middle band: in a 200 px view with 40 px rows it is 80, so row i is drawn at
        // 80 + 40 * i plus the scroll offset.
        int centerTop = (getHeight() - height) / 2;
        if (getItemsCount() > 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int half = rowCount() / 2;
            for (int i = -half; i <= half; i++) {
                View view = rowView(i + half, currentItem + i, widthSpec);
                if (view == null)
                    continue;
                canvas.save();
                canvas.translate(0, centerTop + i * height + scrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
        }
        if (drawShadows) {
            // The fades cover everything above and below the middle band.
            int shadowHeight = Math.max(0, centerTop);
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
        // The two lines frame the middle band where the current item rests.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
    }
}
