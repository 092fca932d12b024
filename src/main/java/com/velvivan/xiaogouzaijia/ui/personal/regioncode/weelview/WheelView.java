/*
 * Connects the wheel to a WheelViewAdapter: item counts and row views come from the adapter, and a
 * DataSetObserver registered on it rebuilds the wheel on any data change. The base class's
 * callbacks fan out to three listener lists. Each dispatch loops over a copy of its list, so a
 * listener may add or remove listeners during a callback without disturbing the loop.
 */
package com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel over a WheelViewAdapter. Changes of the current item, scroll start and end and
 * item taps go to the registered listeners.
 */
public class WheelView extends BaseWheelView {

    private WheelViewAdapter viewAdapter;
    /**
     * The lists allow duplicates: a listener added twice is called twice, and each remove drops
     * one entry.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    /**
     * Both a change and an invalidation drop the cached rows and keep the current item within the
     * new count.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter stops notifying this wheel before the new one is attached; passing null
        // leaves the wheel with zero items.
        if (this.viewAdapter != null)
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null)
            viewAdapter.registerDataSetObserver(dataObserver);
        invalidateWheel();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    @Override
    protected int getItemsCount() {
        // No adapter means zero items, so the base class draws no rows and ignores touches.
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected View getItemView(int index, View convertView, LinearLayout parent) {
        return viewAdapter.getItem(index, convertView, parent);
    }

    @Override
    protected View getEmptyView(View convertView, LinearLayout parent) {
        // Without an adapter there is no empty view, and that row is left undrawn.
        return viewAdapter == null ? null : viewAdapter.getEmptyItem(convertView, parent);
    }

    @Override
    protected void onItemChanged(int oldValue, int newValue) {
        // Sends the old and new index each time the base class changes the current item, which
        // during a drag can happen many times.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
            listener.onChanged(this, oldValue, newValue);
    }

    @Override
    protected void onScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
            listener.onScrollingStarted(this);
    }

    @Override
    protected void onScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
            listener.onScrollingFinished(this);
    }

    @Override
    protected void onItemClicked(int index) {
        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners))
            listener.onItemClicked(this, index);
    }
}
