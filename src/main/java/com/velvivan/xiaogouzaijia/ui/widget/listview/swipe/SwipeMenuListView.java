/*
 * Adds swipe-left menus to a ListView: setAdapter wraps the adapter in MenuAdapter, which puts
 * each row in a SwipeMenuLayout once a creator is set. onInterceptTouchEvent records each press,
 * picks the swipeable row under it as touchView and closes another open menu; horizontal movement
 * past slop that beats the vertical movement starts a swipe. onTouchEvent then slides touchView by
 * the finger's movement and on release snaps it open or closed at half the menu width. touchView,
 * touchPosition, swiping and the down and last coordinates are shared by these two methods; a menu
 * button tap comes back through MenuAdapter.
 */
package com.velvivan.xiaogouzaijia.ui.widget.listview.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows open a menu of buttons when swiped left (menus come from the
 * SwipeMenuCreator). A tap on a button goes to the OnMenuItemClickListener with the row
 * position; the menu then closes unless the listener returns true. Swipe start and end go to
 * the OnSwipeListener. Without a creator the rows behave as in a plain ListView.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    /**
     * Row of the current or latest press, and the one smoothCloseMenu closes; null when the press
     * was not on a swipeable row.
     */
    private SwipeMenuLayout touchView;
    /**
     * List position of that press, headers included, passed to OnSwipeListener; INVALID_POSITION
     * when off any row.
     */
    private int touchPosition = -1;
    /**
     * downX and downY are the press point; lastX is the x already applied to the swipe.
     */
    private float downX, downY, lastX;
    private boolean swiping;
    private final int touchSlop;
    /**
     * Per-row swipe flags indexed by data position.
     */
    private Boolean[] canSwipe;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    /**
     * Which data rows may be swiped, by position after the header views; rows outside the array
     * may be swiped. Null allows every row.
     */
    public void setCanSwipe(Boolean[] canSwipe) {
        this.canSwipe = canSwipe;
    }

    private boolean isSwipeable(int position) {
        int index = position - getHeaderViewsCount();
        // Null entries count as swipeable; with one header and {true, false}, list position 2 maps
        // to index 1 and cannot be swiped.
        return canSwipe == null || index < 0 || index >= canSwipe.length || !Boolean.FALSE.equals(canSwipe[index]);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping always happens; MenuAdapter falls back to plain rows while no creator is set.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Closes the open menu, if any.
     */
    public void smoothCloseMenu() {
        // Only the row of the latest press is tracked, so this closes that one.
        if (touchView != null && touchView.getOffset() > 0)
            touchView.smoothClose();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a creator rows are plain and the list behaves as usual.
        if (menuCreator == null)
            return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // An out-of-range child index gives null, so a press off any row leaves no
                // touchView.
                View child = getChildAt(position - getFirstVisiblePosition());
                SwipeMenuLayout view = child instanceof SwipeMenuLayout && isSwipeable(position) ? (SwipeMenuLayout) child : null;
                // Pressing elsewhere while a menu is open closes it and takes the whole gesture,
                // so this press cannot click the other row; super still sees the DOWN to set up
                // its own state.
                if (touchView != null && touchView != view && touchView.getOffset() > 0) {
                    touchView.smoothClose();
                    touchView = view;
                    touchPosition = position;
                    super.onInterceptTouchEvent(ev);
                    return true;
                }
                touchView = view;
                touchPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                // A swipe needs horizontal movement past slop and larger than the vertical: with
                // slop 16, dx 20 and dy 5 swipes, while dx 20 and dy 30 leaves it to list
                // scrolling.
                if (touchView != null && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    startSwipe();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startSwipe() {
        if (!swiping) {
            swiping = true;
            // Keeps the parent from taking the horizontal movement; the swiping flag limits
            // onSwipeStart to one call per gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (onSwipeListener != null)
                onSwipeListener.onSwipeStart(touchPosition);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A press off a swipeable row is handled as a plain list touch.
        if (menuCreator == null || touchView == null)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY))
                    startSwipe();
                if (swiping) {
                    // Leftward movement gives positive dx and opens the menu; subtracting the
                    // truncated dx carries the fraction over, so lastX 500 and x 469.6 give dx 30
                    // and lastX 470.
                    int dx = (int) (lastX - ev.getX());
                    touchView.swipe(dx);
                    lastX -= dx;
                    // Returning without super keeps the list from scrolling vertically during a
                    // swipe.
                    return true;
                }
                // Before a swipe, lastX follows the finger so the first swipe step uses only
                // movement since the previous event, not the slop distance.
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // With a 240 px menu, offset 130 snaps open and 120 snaps closed.
                    if (touchView.getOffset() > touchView.getMenuWidth() / 2)
                        touchView.smoothOpen();
                    else
                        touchView.smoothClose();
                    if (onSwipeListener != null)
                        onSwipeListener.onSwipeEnd(touchPosition);
                    // A cancel copy clears the ListView's press state so the release is not taken
                    // as an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * position is the one the user's adapter got in getView for that row; index is the button's
     * index in the menu.
     */
    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Both get touchPosition, a list position that includes header rows.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * Wraps each row of the user's adapter in a SwipeMenuLayout with that row type's menu.
     */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuClick {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Without a creator the user's rows are returned unwrapped.
            if (menuCreator == null)
                return adapter.getView(position, convertView, parent);
            SwipeMenuLayout layout;
            // A recycled layout is closed at once and rebound with its old content view as the
            // convert view; ListView reuses views only within one view type, so the menu built for
            // that type still fits.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.closeNow();
                layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
            } else {
                // A new layout gets its own menu, so the creator runs once per row view.
                SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
                menuCreator.create(menu);
                layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, this);
            }
            // Updated on every bind so a menu click reports the row currently shown.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onMenuClick(SwipeMenuLayout layout, int index) {
            // With no listener the menu always closes.
            boolean keepOpen = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
            if (!keepOpen)
                layout.smoothClose();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers attach straight to the user's adapter, so its change notifications reach
            // the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
