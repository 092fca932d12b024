/*
 * Turns a ListView into a drag-to-reorder list; a non-null floatView is the whole drag state, and
 * while it is set every touch is intercepted and handled by the drag branch of onTouchEvent.
 * startDrag fills floatView, srcPosition, touchOffset, floatTop and hiddenRow together, moves
 * update floatTop, and stopDrag clears them and reports the drop. dispatchDraw draws the list with
 * the source row hidden, then the float view on top at floatTop. The list never reorders rows
 * itself; the DropListener has to change the data.
 */
package com.velvivan.xiaogouzaijia.ui.widget.listview.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place. A FloatViewManager (usually a
 * DragSortController, also set as the touch listener) starts the drag and supplies the floating
 * copy of the row; the copy follows the finger, and on release the DropListener gets the row's
 * old and new position.
 */
public class DragSortListView extends ListView {

    /** Drop target of a cancelled drag: nothing is reported. */
    private static final int CANCELLED = -2;

    private boolean dragEnabled = true;
    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    /**
     * Non-null exactly while a drag is in progress.
     */
    private View floatView;
    /**
     * Row view currently made invisible; it changes as rows are recycled during auto-scroll.
     */
    private View hiddenRow;
    /**
     * List position of the dragged row, headers included; -1 when idle.
     */
    private int srcPosition = -1;
    /**
     * Finger distance below the row's top, which keeps the float view under the same spot of the
     * finger.
     */
    private int touchOffset;
    /**
     * Top of the float view in list coordinates.
     */
    private int floatTop;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /**
     * Starts dragging the row at position (a list position, headers included) with the finger at
     * touchY.
     */
    public boolean startDrag(int position, int touchY) {
        // A second drag is refused while one is running.
        if (!dragEnabled || floatViewManager == null || floatView != null)
            return false;
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null)
            return false;
        // The manager gets a data position, headers excluded.
        View view = floatViewManager.onCreateFloatView(position - getHeaderViewsCount());
        if (view == null)
            return false;
        // The float view is never attached to the list, so it is measured and laid out by hand at
        // the row's exact size before it can be drawn.
        int widthSpec = MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        floatView = view;
        srcPosition = position;
        // With the row top at 120 and the touch at 150 the offset is 30, so a later move to y 300
        // puts floatTop at 270.
        touchOffset = touchY - row.getTop();
        floatTop = row.getTop();
        hiddenRow = row;
        // Hiding the source row leaves only the floating copy visible.
        row.setVisibility(INVISIBLE);
        long now = SystemClock.uptimeMillis();
        // A synthetic cancel clears the ListView's own press, scroll and click state for this
        // gesture; later events go to the drag branch.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, every event is taken from the children.
        return floatView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null)
            return super.onTouchEvent(ev);
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatTop = y - touchOffset;
                // Within the top or bottom eighth of the list each move auto-scrolls half that
                // band: height 800 gives a 100 px band and 50 px steps.
                int edge = getHeight() / 8;
                if (y < edge)
                    smoothScrollBy(-edge / 2, 50);
                else if (y > getHeight() - edge)
                    smoothScrollBy(edge / 2, 50);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The target row is looked up at the horizontal middle with y clamped inside the
                // list; over a divider or below the last row this yields INVALID_POSITION, which
                // stopDrag resolves.
                stopDrag(pointToPosition(getWidth() / 2, Math.max(0, Math.min(getHeight() - 1, y))), y);
                break;
            case MotionEvent.ACTION_CANCEL:
                // CANCELLED is negative, so no drop is reported.
                stopDrag(CANCELLED, y);
                break;
        }
        return true;
    }

    private void stopDrag(int target, int y) {
        // Fallback for INVALID_POSITION: the last visible row whose top is at or above y; with
        // tops 0, 100 and 200 and y 250 that is the third visible row.
        if (target == INVALID_POSITION && y >= 0 && getChildCount() > 0) {
            target = getFirstVisiblePosition();
            for (int i = 1; i < getChildCount(); i++)
                if (getChildAt(i).getTop() <= y)
                    target = getFirstVisiblePosition() + i;
        }
        // The hidden row is shown again before the drag state is cleared.
        if (hiddenRow != null)
            hiddenRow.setVisibility(VISIBLE);
        View view = floatView;
        floatView = null;
        hiddenRow = null;
        if (floatViewManager != null)
            floatViewManager.onDestroyFloatView(view);
        int headers = getHeaderViewsCount();
        // Data rows only, headers and footers excluded.
        int count = getAdapter() == null ? 0 : getAdapter().getCount() - headers - getFooterViewsCount();
        if (target >= 0 && dropListener != null && count > 0) {
            int from = srcPosition - headers;
            // The target is clamped into the data rows: with one header and five rows, a drop on
            // the header gives 0 and on list position 7 gives 4.
            int to = Math.max(0, Math.min(count - 1, target - headers));
            dropListener.drop(from, to);
        }
        // Back to the idle state.
        srcPosition = -1;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are recycled while auto-scrolling, so before every draw the view now showing the
        // source position is hidden and a previously hidden one shown.
        if (floatView != null)
            updateHiddenRow();
        super.dispatchDraw(canvas);
        if (floatView != null) {
            // The float view is drawn at floatTop at alpha 200 of 255; restoreToCount undoes both
            // the translation and the layer.
            int save = canvas.save();
            canvas.translate(0, floatTop);
            canvas.saveLayerAlpha(0, 0, floatView.getWidth(), floatView.getHeight(), 200);
            floatView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private void updateHiddenRow() {
        // Null when the source row has scrolled out of view; then no row stays hidden.
        View row = getChildAt(srcPosition - getFirstVisiblePosition());
        if (hiddenRow != null && hiddenRow != row)
            hiddenRow.setVisibility(VISIBLE);
        if (row != null && row.getVisibility() != INVISIBLE)
            row.setVisibility(INVISIBLE);
        hiddenRow = row;
    }

    /**
     * Told the old and new data position of the dropped row.
     */
    public interface DropListener {
        /**
         * from is the dragged row and to the clamped target, both data positions.
         */
        void drop(int from, int to);
    }

    /**
     * Makes the floating copy of a row while it is dragged (position is the data position).
     */
    public interface FloatViewManager {
        /**
         * A null result stops the drag from starting.
         */
        View onCreateFloatView(int position);

        /**
         * Called when the drag ends, after the float view is cleared.
         */
        void onDestroyFloatView(View floatView);
    }
}
