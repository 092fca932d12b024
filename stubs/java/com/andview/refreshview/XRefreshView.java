// Stand-in for the XRefreshView library, which is not served to this build; only what this app calls.
package com.andview.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * Stand-in for the XRefreshView library, which is not served: a pull-to-refresh and load-more
 * container. Children are header (above the top, index 0), the content view from the layout
 * (index 1) and footer (below the bottom). Pulling down at the top of the content reveals the
 * header, and releasing past its height refreshes; pulling up at the bottom, or a list scrolled
 * to its last item, loads more. The header/footer callbacks and the XRefreshViewListener are
 * called at each step. Header and footer show only while pulled, refreshing (the header until its
 * pinned time ends) or loading; the header tells the time of the last refresh, when there was one.
 */
public class XRefreshView extends LinearLayout {
    private View headerView;
    private View footerView;
    private IHeaderCallBack headerCallBack;
    private IFooterCallBack footerCallBack;
    private View contentView;
    private XRefreshViewListener listener;
    private AbsListView.OnScrollListener absListViewScrollListener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean releaseToLoadMore = true;
    private boolean moveForHorizontal;
    private boolean refreshing;
    private boolean loading;
    private boolean loadComplete;
    private long lastRefreshTime = -1;
    private int pinnedTime = 1000;
    private float dampingRatio = 1.8f;

    private final int touchSlop;
    private float downX;
    private float downY;
    /** 1 while pulling the header down, -1 while pulling the footer up, else 0. */
    private int dragging;
    private int lastOffset;
    private boolean ready;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable resetHeader = new Runnable() {
        @Override
        public void run() {
            if (!refreshing && dragging == 0) {
                // Here the header and content jump back with scrollTo; XRefreshView itself moves
                // them with a Scroller animation.
                scrollTo(0, 0);
                headerCallBack.onStateNormal();
                headerCallBack.setRefreshTime(lastRefreshTime);
                reveal(headerView, false);
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        headerCallBack = (IHeaderCallBack) header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerCallBack.onStateNormal();
        if (!pullRefreshEnable) {
            headerCallBack.hide();
        }
        reveal(header, false);
    }

    public void setCustomFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        footerCallBack = (IFooterCallBack) footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerCallBack.onStateReady();
        footerCallBack.show(pullLoadEnable);
        reveal(footer, false);
    }

    /**
     * Shows or hides a header or footer in place (still measured); one the app has taken away
     * (GONE) stays away.
     */
    private void reveal(View view, boolean shown) {
        if (view != null && view.getVisibility() != GONE) {
            view.setVisibility(shown ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        arrangeChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        arrangeChildren();
    }

    /**
     * Keeps the footer last and hooks the content view's scrolling for automatic load-more.
     */
    private void arrangeChildren() {
        if (footerView != null && indexOfChild(footerView) != getChildCount() - 1) {
            removeView(footerView);
            addView(footerView);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                if (child != contentView) {
                    contentView = child;
                    hookContentScroll();
                }
                break;
            }
        }
    }

    private void hookContentScroll() {
        if (contentView instanceof AbsListView) {
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (absListViewScrollListener != null) {
                        absListViewScrollListener.onScrollStateChanged(view, scrollState);
                    }
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() == view.getCount() - 1 && !view.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (absListViewScrollListener != null) {
                        absListViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });
        } else if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                            && recyclerView.canScrollVertically(-1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /**
     * The content fills this view; header and footer take their own height outside it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                child.measure(width, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        0, child.getLayoutParams().height));
            } else if (child.getVisibility() != GONE) {
                if (!exact) {
                    // Measured again against this view's whole room: the header took its share above.
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }
                contentHeight = exact ? getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                        : child.getMeasuredHeight();
                child.measure(width, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            }
        }
        if (!exact) {
            setMeasuredDimension(getMeasuredWidth(), contentHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView && child.getVisibility() != GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                bottom = top + child.getMeasuredHeight();
            }
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(), bottom + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop || (moveForHorizontal && Math.abs(dx) > Math.abs(dy))
                        || refreshing || loading) {
                    return false;
                }
                if (dy > 0 && pullRefreshEnable && headerCallBack != null && !canScroll(-1)) {
                    startDrag(1);
                    return true;
                }
                if (dy < 0 && pullLoadEnable && !loadComplete && footerCallBack != null && !canScroll(1)) {
                    footerCallBack.callWhenNotAutoLoadMore(this);
                    startDrag(-1);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canScroll(int direction) {
        return contentView != null && contentView.canScrollVertically(direction);
    }

    private void startDrag(int direction) {
        dragging = direction;
        lastOffset = 0;
        ready = false;
        if (direction > 0 && lastRefreshTime > 0) {
            headerCallBack.setRefreshTime(lastRefreshTime);
        }
        reveal(direction > 0 ? headerView : footerView, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (dragging == 0) {
            onInterceptTouchEvent(ev);
            return action == MotionEvent.ACTION_DOWN || dragging != 0;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int offset = (int) (Math.abs(ev.getY() - downY) / dampingRatio);
            if ((ev.getY() - downY) * dragging < 0) {
                offset = 0;
            }
            if (dragging > 0) {
                moveHeader(offset);
            } else {
                moveFooter(offset);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int direction = dragging;
            dragging = 0;
            if (listener != null) {
                listener.onRelease(-getScrollY());
            }
            if (direction > 0 && ready) {
                startRefresh();
            } else if (direction < 0 && ready && releaseToLoadMore) {
                startLoadMore();
            } else {
                scrollTo(0, 0);
                if (direction > 0) {
                    headerCallBack.onStateNormal();
                } else {
                    footerCallBack.onStateReady();
                }
                reveal(direction > 0 ? headerView : footerView, false);
            }
        }
        return true;
    }

    private void moveHeader(int offset) {
        scrollTo(0, -offset);
        int height = headerCallBack.getHeaderHeight();
        double percent = height == 0 ? 0 : (double) offset / height;
        headerCallBack.onHeaderMove(percent, offset, offset - lastOffset);
        if (listener != null) {
            listener.onHeaderMove(percent, offset);
        }
        lastOffset = offset;
        boolean nowReady = offset >= height;
        if (nowReady != ready) {
            ready = nowReady;
            if (ready) {
                headerCallBack.onStateReady();
            } else {
                headerCallBack.onStateNormal();
            }
        }
    }

    private void moveFooter(int offset) {
        scrollTo(0, offset);
        boolean nowReady = offset >= footerCallBack.getFooterHeight();
        if (nowReady != ready) {
            ready = nowReady;
            if (ready) {
                footerCallBack.onReleaseToLoadMore();
            } else {
                footerCallBack.onStateReady();
            }
        }
    }

    /**
     * Shows the header in its refreshing state and calls the listener's onRefresh.
     */
    public void startRefresh() {
        if (refreshing || !pullRefreshEnable || headerCallBack == null) {
            return;
        }
        refreshing = true;
        ready = false;
        handler.removeCallbacks(resetHeader);
        scrollTo(0, -headerCallBack.getHeaderHeight());
        headerCallBack.onStateRefreshing();
        reveal(headerView, true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Ends a refresh: the header shows its finished state for the pinned time, then hides.
     */
    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        lastRefreshTime = System.currentTimeMillis();
        headerCallBack.onStateFinish(true);
        handler.postDelayed(resetHeader, pinnedTime);
    }

    private void startLoadMore() {
        if (loading || refreshing || loadComplete || !pullLoadEnable || footerCallBack == null) {
            return;
        }
        loading = true;
        footerCallBack.show(true);
        footerCallBack.onStateRefreshing();
        reveal(footerView, true);
        scrollTo(0, footerCallBack.getFooterHeight());
        if (listener != null) {
            // isSilence is always false in this stub; XRefreshView passes true when silent
            // load-more is enabled.
            listener.onLoadMore(false);
        }
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(boolean hideFooter) {
        if (!loading) {
            return;
        }
        loading = false;
        footerCallBack.onStateFinish(hideFooter);
        scrollTo(0, 0);
        reveal(footerView, false);
        if (!loadComplete) {
            footerCallBack.onStateReady();
        }
    }

    /**
     * true: there is nothing more to load, so load-more stops and the footer says so.
     */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        if (footerCallBack == null) {
            return;
        }
        if (complete) {
            loading = false;
            if (getScrollY() > 0) {
                scrollTo(0, 0);
            }
            footerCallBack.onStateComplete();
            reveal(footerView, false);
        } else {
            footerCallBack.onStateReady();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (headerCallBack != null) {
            if (enable) {
                headerCallBack.show();
                reveal(headerView, refreshing);
            } else {
                headerCallBack.hide();
            }
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (footerCallBack != null) {
            footerCallBack.show(enable);
        }
    }

    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
        if (headerCallBack != null && lastRefreshTime > 0) {
            headerCallBack.setRefreshTime(lastRefreshTime);
        }
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
    }

    /**
     * true: a mostly sideways move is left to the content (e.g. a horizontal pager inside).
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /**
     * Gets the scroll events of a list content view (the container keeps the list's own listener).
     */
    public void setOnAbsListViewScrollListener(AbsListView.OnScrollListener listener) {
        absListViewScrollListener = listener;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        /**
         * direction: how far the content was pulled, positive downwards.
         */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
