// Stand-in for the XRefreshView library, which is not served to this build; only what this app calls.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for XRefreshView's BaseRecyclerAdapter (the library is not served): an adapter whose
 * list may start with one header view and end with one footer view around the data items.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected View customHeaderView;
    protected View customLoadMoreView;

    /**
     * Number of data items, without header and footer.
     */
    public abstract int getAdapterItemCount();

    public void setHeaderView(View headerView) {
        customHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0) + (customLoadMoreView != null ? 1 : 0);
    }

    public boolean isHeader(int position) {
        return customHeaderView != null && position == 0;
    }

    public boolean isFooter(int position) {
        return customLoadMoreView != null && position == getItemCount() - 1;
    }
}
