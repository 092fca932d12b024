// Stand-in for the XRefreshView library, which is not served to this build; only what this app calls.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

/**
 * Stand-in for XRefreshView's IFooterCallBack (the library is not served): what XRefreshView
 * tells a custom load-more footer.
 */
public interface IFooterCallBack {
    /**
     * Called before a pull-up starts, so the footer can decide whether it shows and whether a
     * release may load more (see XRefreshView.enableReleaseToLoadMore).
     */
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    void onStateFinish(boolean hideFooter);

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
