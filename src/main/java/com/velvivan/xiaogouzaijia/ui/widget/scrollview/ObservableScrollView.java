/*
 * Extends ScrollView to pass each new vertical offset to one optional listener; the horizontal
 * offsets that onScrollChanged also receives are dropped.
 */
package com.velvivan.xiaogouzaijia.ui.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position on every scroll.
 */
public class ObservableScrollView extends ScrollView {

    private OnOScrollListener onOScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds at most one listener, so a later call replaces the earlier one and null stops the
     * callbacks.
     */
    public void setOnOScrollListener(OnOScrollListener listener) {
        this.onOScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView bookkeeping runs before the listener sees t, the new top offset in
        // pixels.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onOScrollListener != null)
            onOScrollListener.onOScroll(t);
    }

    public interface OnOScrollListener {
        /**
         * @param scrollY the new vertical scroll position
         */
        void onOScroll(int scrollY);
    }
}
