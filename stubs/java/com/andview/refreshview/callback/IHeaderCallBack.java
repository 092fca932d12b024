// Stand-in for the XRefreshView library, which is not served to this build; only what this app calls.
package com.andview.refreshview.callback;

/**
 * Stand-in for XRefreshView's IHeaderCallBack (the library is not served): what XRefreshView
 * tells a custom pull-to-refresh header as the pull goes on.
 */
public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();
}
