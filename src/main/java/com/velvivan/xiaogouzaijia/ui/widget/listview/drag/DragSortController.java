/*
 * Watches touches on a DragSortListView and, when a press lands on a row's drag handle, asks the
 * list to start dragging that row right away, after a move past touch slop, or after the
 * long-press timeout, according to dragInitMode. The pending row lives in downPosition, which
 * startDrag, release, cancel or a disqualifying move clear back to INVALID_POSITION. onTouch
 * returns false for every event, so the list still handles the gesture itself. As FloatViewManager
 * it builds the floating view from the list's adapter with no convert view.
 */
package com.velvivan.xiaogouzaijia.ui.widget.listview.drag;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Touch listener of a DragSortListView that starts a drag when the drag handle of a row (the view
 * with setDragHandleId, or the whole row without one) is pressed, dragged or long-pressed,
 * depending on setDragInitMode. The default floating view is the row's adapter view.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    /**
     * Values for setDragInitMode; ON_DOWN is the default.
     */
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    private final DragSortListView listView;
    /**
     * Runs the delayed long-press check on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    /**
     * 0 makes the whole row the handle.
     */
    private int dragHandleId;
    private boolean sortEnabled = true;
    private int dragInitMode = ON_DOWN;
    /**
     * List position, headers included, of a pressed handle waiting to start a drag;
     * INVALID_POSITION when nothing is pending.
     */
    private int downPosition = AdapterView.INVALID_POSITION;
    private int downX, downY;
    private final Rect rect = new Rect();
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Nothing is tracked while sorting is off or a drag is already in progress; the list
        // handles those moves itself.
        if (!sortEnabled || !listView.isDragEnabled() || listView.isDragging())
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // A press off any handle leaves nothing pending, so later moves of this gesture
                // are ignored.
                downPosition = handlePosition(downX, downY);
                if (downPosition == AdapterView.INVALID_POSITION)
                    break;
                if (dragInitMode == ON_DOWN)
                    startDrag();
                else if (dragInitMode == ON_LONG_PRESS)
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (downPosition == AdapterView.INVALID_POSITION)
                    break;
                // In ON_DRAG mode moving past slop on either axis starts the drag; in the other
                // modes it cancels the pending long press so a scroll cannot later turn into a
                // drag.
                boolean moved = Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop;
                if (moved && dragInitMode == ON_DRAG) {
                    startDrag();
                } else if (moved) {
                    handler.removeCallbacks(longPress);
                    downPosition = AdapterView.INVALID_POSITION;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing before the timeout cancels a pending long press.
                handler.removeCallbacks(longPress);
                downPosition = AdapterView.INVALID_POSITION;
                break;
        }
        // Never consumes, so the list keeps scrolling and clicking as usual.
        return false;
    }

    private void startDrag() {
        // downY is already in list coordinates, as startDrag expects; the pending row is cleared
        // even when the list refuses, so one press makes at most one attempt.
        if (downPosition != AdapterView.INVALID_POSITION)
            listView.startDrag(downPosition, downY);
        downPosition = AdapterView.INVALID_POSITION;
    }

    /**
     * The list position whose drag handle is under (x, y), or INVALID_POSITION.
     */
    private int handlePosition(int x, int y) {
        int position = listView.pointToPosition(x, y);
        // Header rows can never be dragged.
        if (position == AdapterView.INVALID_POSITION || position < listView.getHeaderViewsCount())
            return AdapterView.INVALID_POSITION;
        // Child index is the list position minus the first visible position.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null)
            return AdapterView.INVALID_POSITION;
        View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
        if (handle == null)
            return AdapterView.INVALID_POSITION;
        // The handle's rect is moved from its own coordinates into the list's so it can be
        // compared with the touch point.
        handle.getDrawingRect(rect);
        listView.offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y) ? position : AdapterView.INVALID_POSITION;
    }

    @Override
    public View onCreateFloatView(int position) {
        // The manager is given a data position, but the list's adapter includes header rows, so
        // the header count is added back.
        int listPosition = position + listView.getHeaderViewsCount();
        return listView.getAdapter().getView(listPosition, null, listView);
    }

    @Override
    public void onDestroyFloatView(View floatView) {
    }
}
