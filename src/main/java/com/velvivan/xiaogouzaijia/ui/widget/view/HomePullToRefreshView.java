/*
 * Shows the bars by scrolling this layout itself, not the content. The header is laid out above
 * the top edge and the footer below the bottom edge, so a negative scrollY reveals the header and
 * a positive one reveals the footer. onInterceptTouchEvent takes over a vertical drag once it
 * passes the touch slop and the content cannot scroll further that way. onTouchEvent then follows
 * the finger at half speed and, on release, either starts a refresh or load or scrolls back to 0.
 * While either one runs, drags are left to the content.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Vertical layout around a list (or any scrolling view) that refreshes on a pull down at the top
 * and loads more on a pull up at the bottom. Pulling further than the header (footer) and
 * releasing calls the header (footer) listener; the header or footer stays shown until
 * onHeaderRefreshComplete (onFooterRefreshComplete). Neither shows while not pulled or refreshing.
 */
public class HomePullToRefreshView extends LinearLayout {

    /**
     * pullState is set when a drag is taken over and reset to IDLE on each ACTION_DOWN and after
     * each release.
     */
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final TextView headerView;
    private final TextView footerView;
    /**
     * Both bars are 50 dp tall, and a pull counts as far enough once the scroll offset reaches
     * this height.
     */
    private final int barHeight;
    private final int touchSlop;
    private final Scroller scroller;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean headerRefreshing, footerRefreshing;
    private int pullState = IDLE;
    private float downY, lastY;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public HomePullToRefreshView(Context context) {
        this(context, null);
    }

    public HomePullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        headerView = createBar(context, "下拉刷新");
        footerView = createBar(context, "上拉加载更多");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        // The negative top margin lifts the header out of view, so the content starts at the top
        // edge with scrollY 0.
        lp.topMargin = -barHeight;
        addView(headerView, 0, lp);
    }

    private TextView createBar(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setText(text);
        tv.setVisibility(INVISIBLE);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Also covers layouts built in code, where onFinishInflate is not called; addFooter checks
        // for a parent, so calling it twice adds the footer only once, after the other children.
        addFooter();
    }

    private void addFooter() {
        if (footerView.getParent() == null)
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    /**
     * Returns the first child that is neither bar: the content that the pull checks ask about
     * scrolling. Returns null if there is none.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView)
                return child;
        }
        return null;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        headerView.setText("下拉刷新");
        headerView.setVisibility(INVISIBLE);
        if (getScrollY() < 0)
            smoothScrollTo(0);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footerView.setText("上拉加载更多");
        footerView.setVisibility(INVISIBLE);
        if (getScrollY() > 0)
            smoothScrollTo(0);
    }

    /**
     * Shows the header and calls the header listener as if the user had pulled.
     */
    public void headerRefreshing() {
        headerRefreshing = true;
        headerView.setText("正在刷新...");
        headerView.setVisibility(VISIBLE);
        smoothScrollTo(-barHeight);
        if (headerListener != null)
            headerListener.onHeaderRefresh(this);
    }

    private void smoothScrollTo(int y) {
        // Stopping any running animation first makes the new one start from the current offset;
        // computeScroll then applies each step over 250 ms.
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // the footer sits just below the visible area
        if (footerView.getParent() == this) {
            // Placing the footer at this view's bottom edge, whatever LinearLayout computed, keeps
            // it out of sight at scrollY 0 and brings it in as scrollY grows toward barHeight.
            int bottom = b - t;
            footerView.layout(0, bottom, r - l, bottom + barHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerRefreshing || footerRefreshing)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pullState = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = getContentView();
                // Small moves are left to the content; dy is measured from the DOWN point, not
                // from the last move.
                if (content == null || Math.abs(dy) < touchSlop)
                    break;
                // canScrollVertically(-1) returning false means the content is at its top, so a
                // downward drag becomes a pull.
                if (dy > 0 && pullRefreshEnable && !content.canScrollVertically(-1)) {
                    pullState = PULL_DOWN;
                    headerView.setVisibility(VISIBLE);
                    // Resetting lastY here makes onTouchEvent's first step count only movement
                    // after the takeover, not the slop.
                    lastY = ev.getY();
                    return true;
                }
                if (dy < 0 && pullLoadEnable && !content.canScrollVertically(1)) {
                    pullState = PULL_UP;
                    footerView.setVisibility(VISIBLE);
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullState == IDLE)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only half the finger movement is applied, giving resistance: a finger moving 40
                // px down gives delta -20. The clamp below keeps a pull down from going positive
                // and a pull up from going negative.
                int delta = (int) ((lastY - event.getY()) / 2);
                lastY = event.getY();
                int y = getScrollY() + delta;
                y = pullState == PULL_DOWN ? Math.min(0, y) : Math.max(0, y);
                scrollTo(0, y);
                // With barHeight 100, the header says 松开刷新 once scrollY reaches -100 or lower.
                if (pullState == PULL_DOWN)
                    headerView.setText(-y >= barHeight ? "松开刷新" : "下拉刷新");
                else
                    footerView.setText(y >= barHeight ? "松开加载" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int scroll = getScrollY();
                // A short pull hides both bars and scrolls back. A long one holds the bar at
                // barHeight and calls its listener once.
                if (pullState == PULL_DOWN && -scroll >= barHeight) {
                    headerRefreshing();
                } else if (pullState == PULL_UP && scroll >= barHeight) {
                    footerRefreshing = true;
                    footerView.setText("正在加载...");
                    smoothScrollTo(barHeight);
                    if (footerListener != null)
                        footerListener.onFooterRefresh(this);
                } else {
                    headerView.setVisibility(INVISIBLE);
                    footerView.setVisibility(INVISIBLE);
                    smoothScrollTo(0);
                }
                pullState = IDLE;
                return true;
        }
        return true;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(HomePullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(HomePullToRefreshView view);
    }
}
