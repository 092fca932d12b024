/*
 * XRefreshView preset that installs XFooterView and XNormalHeaderView and registers itself as its
 * own XRefreshViewListener and list scroll listener. Library callbacks for refresh, load-more,
 * release and header movement are forwarded to up to two optional listeners. OnRefreshListener
 * gets only refresh and load-more, while OnRefreshAllListener gets all four. Callers end a cycle
 * with setComplete. Scroll-state changes pause image requests while a list flings and resume them
 * otherwise.
 */
package com.velvivan.xiaogouzaijia.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.andview.refreshview.XRefreshView;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;

public class XNormalRefreshPullView  extends XRefreshView implements XRefreshView.XRefreshViewListener, AbsListView.OnScrollListener {
    OnRefreshListener mOnRefreshListener;
    OnRefreshAllListener mOnRefreshAllListener;
    /**
     * Filled from the library on each refresh; nothing sets it before initView runs.
     */
    long lastRefreshTime;

    public XNormalRefreshPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public XNormalRefreshPullView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        XFooterView footerView = new XFooterView(getContext());
        setCustomFooterView(footerView);
        setCustomHeaderView(new XNormalHeaderView(getContext()));

        // Routes every library callback through the overrides below, which fan out to the optional
        // listeners.
        setXRefreshViewListener(this);
        setPullRefreshEnable(true);
        setPullLoadEnable(true);
        // lastRefreshTime still holds its default 0 while the constructor runs, so 0 is what is
        // restored here.
        restoreLastRefreshTime(lastRefreshTime);
        setPinnedTime(1000);
        setDampingRatio(2.2f);
        setMoveForHorizontal(true);

        // Scroll-state changes from AbsListView content reach onScrollStateChanged below.
        setOnAbsListViewScrollListener(this);
    }


    public void setLoadEnable(boolean enable){
        setPullLoadEnable(enable);
    }

    public void setRefreshEnable(boolean enable){
        setPullRefreshEnable(enable);
    }

    public void startRefreshing(){
        startRefresh();
    }

    public void setComplete(){
        // Ends both a pending refresh and a pending load-more, so one call fits either callback.
        stopRefresh();
        stopLoadMore();
    }

    public void setComplete(boolean enable){
        // The flag is not read; this does the same as setComplete().
        stopRefresh();
        stopLoadMore();
    }


    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }


    public void setOnRefreshAllListener(OnRefreshAllListener onRefreshAllListener) {
        this.mOnRefreshAllListener = onRefreshAllListener;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle and touch scrolling resume image requests, and only a fling pauses them. Images
        // therefore load again as soon as the fling stops or a finger drags.
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageUtil.getInstance().resumeRequests(getContext());
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageUtil.getInstance().resumeRequests(getContext());
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageUtil.getInstance().pauseRequests(getContext());
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    @Override
    public void onRefresh() {
        // Copies the library's stored refresh time into the field.
        lastRefreshTime = getLastRefreshTime();

        // Clearing load-complete and re-enabling pull-load lets a list that had reached its last
        // page load more again after a refresh.
        setLoadComplete(false);
        setPullLoadEnable(true);
        // Both listeners may be set at once. The simple listener is called before the extended
        // one.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }

        if (mOnRefreshAllListener != null) {
            mOnRefreshAllListener.onRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean b) {
        // The library's boolean is dropped; listeners get a no-argument onLoadMore.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onLoadMore();
        }

        if (mOnRefreshAllListener != null) {
            mOnRefreshAllListener.onLoadMore();
        }
    }

    @Override
    public void onRelease(float v) {
        // Release and header movement reach only OnRefreshAllListener.
        if (mOnRefreshAllListener != null) {
            mOnRefreshAllListener.onRelease();
        }
    }

    @Override
    public void onHeaderMove(double v, int i) {
        if (mOnRefreshAllListener != null) {
            mOnRefreshAllListener.onHeaderMove(v, i);
        }
    }



    public interface OnRefreshListener {
        public void onRefresh();
        public void onLoadMore();
    }

    /**
     * Extended callback set for callers that also need the drag release and header movement.
     */
    public interface OnRefreshAllListener {
        public void onRefresh();
        public void onLoadMore();
        public void onRelease();
        public void onHeaderMove(double headerMovePercent, int offsetY);
    }


}
