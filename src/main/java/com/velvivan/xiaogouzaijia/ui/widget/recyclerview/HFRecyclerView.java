/*
 * Wraps whatever adapter is set in a WrapAdapter that lays positions out as headers, then the
 * inner adapter's items, then exactly one footer, and shifts all inner positions and change
 * notices by the header count. The footer is a single TextView whose text and visibility follow
 * the load-more state: onScrollStateChanged sets isLoadingData and shows it when an idle scroll
 * ends near the end, and setComplete, setIsnomore and reset clear that flag and hide or keep it.
 * Grid and staggered layouts give headers and the footer a full row.
 */
package com.velvivan.xiaogouzaijia.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views above the adapter's items and a load-more footer below them.
 * Scrolling to the end asks the LoadingListener for more; setComplete ends that load and
 * setIsnomore / setLoadingMoreEnabled stop further loads.
 */
public class HFRecyclerView extends RecyclerView {

    /**
     * Header view types count up from this base, one per header index, and the footer has its own
     * type; the inner adapter's types must stay out of both.
     */
    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER = -20000;

    private final List<View> headerViews = new ArrayList<View>();
    private TextView footerView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private int progressStyle;

    public HFRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public HFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(0, pad, 0, pad);
        footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden, though it always holds the last adapter position.
        footerView.setVisibility(GONE);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Headers added before setAdapter need no notice, since the wrapper reads headerViews
        // live.
        if (wrapAdapter != null)
            wrapAdapter.notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * Kept for the layouts' callers; the footer always shows a text state.
     */
    public void setLoadingMoreProgressStyle(int style) {
        progressStyle = style;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled)
            footerView.setVisibility(GONE);
    }

    public void setIsnomore(boolean noMore) {
        isNoMore = noMore;
        // Also ends any running load; passing false hides the footer but leaves its text set to
        // the no-more message.
        isLoadingData = false;
        footerView.setText("没有更多了");
        footerView.setVisibility(noMore ? VISIBLE : GONE);
    }

    /**
     * Ends the running refresh or load-more.
     */
    public void setComplete(boolean loadMore) {
        isLoadingData = false;
        // A shown no-more footer stays visible; otherwise the footer hides.
        if (!isNoMore)
            footerView.setVisibility(GONE);
    }

    public void reset() {
        isNoMore = false;
        isLoadingData = false;
        footerView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new wrapper is made for each adapter set; null clears the adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only once scrolling comes to rest, and never while a load runs or after no-more,
        // so at most one load starts until the flag is cleared.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || isLoadingData
                || isNoMore || wrapAdapter == null)
            return;
        LayoutManager lm = getLayoutManager();
        int lastVisible;
        // GridLayoutManager extends LinearLayoutManager and is handled here; other layout managers
        // never start a load.
        if (lm instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            // Staggered grids report one last position per span; the largest counts.
            lastVisible = last[0];
            for (int p : last)
                lastVisible = Math.max(lastVisible, p);
        } else {
            return;
        }
        // Fires when the last inner item or the footer is visible: with 2 headers and 20 items the
        // count is 23, the footer is at 22, and the threshold 21 is the last item.
        if (lm.getChildCount() > 0 && lastVisible >= wrapAdapter.getItemCount() - 2) {
            isLoadingData = true;
            footerView.setText("正在加载...");
            footerView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * The caller's adapter; the observer registered below keeps the wrapper's notices in step,
         * adding the header count to every position.
         */
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves become a full refresh.
                    notifyDataSetChanged();
                }
            });
        }

        boolean isHeader(int position) {
            return position < headerViews.size();
        }

        boolean isFooter(int position) {
            // The footer is always the last position, even when hidden, so with no headers and an
            // empty inner adapter position 0 is the footer.
            return position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position))
                return TYPE_HEADER_BASE + position;
            if (isFooter(position))
                return TYPE_FOOTER;
            return adapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position))
                return NO_ID;
            return adapter.getItemId(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The footer and each header are single View objects, handed to a new holder whenever
            // one is created.
            if (viewType == TYPE_FOOTER)
                return new SimpleHolder(detach(footerView));
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size())
                return new SimpleHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            // A view can have only one parent, so it is removed from whatever parent it still has
            // first.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer views are set up once and need no binding.
            if (isHeader(position) || isFooter(position))
                return;
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isHeader(position) || isFooter(position))
                return;
            adapter.onBindViewHolder(holder, position - headerViews.size(), payloads);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            // The lookup is installed only if the layout manager is already set when the adapter
            // is attached, and it replaces any earlier lookup; normal items get span 1.
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) lm;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isHeader(position) || isFooter(position) ? grid.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            int position = holder.getLayoutPosition();
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered layouts have no span lookup, so full width is set on each header or footer
            // as it attaches.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && (isHeader(position) || isFooter(position)))
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            // Header and footer holders belong to the wrapper, so the inner adapter never sees
            // them here, on detach or on recycle.
            if (holder instanceof SimpleHolder)
                return;
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder))
                adapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder))
                adapter.onViewRecycled(holder);
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
