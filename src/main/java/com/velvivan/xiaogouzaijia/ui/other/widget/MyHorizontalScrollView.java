/*
 * Horizontal scroll view that calls one optional listener after each computeScroll. The framework
 * calls computeScroll while a fling or smooth scroll animates, so the listener can read the scroll
 * position frame by frame.
 */
package com.velvivan.xiaogouzaijia.ui.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll computation, so arrows can follow flings and
 * smooth scrolls.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private OnComputeScrollListener onComputeScrollListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds a single listener: a later call replaces it, and null stops the reports.
     */
    public void setOnComputeScrollListener(OnComputeScrollListener listener) {
        this.onComputeScrollListener = listener;
    }

    @Override
    public void computeScroll() {
        // The parent runs first, so the listener sees the scroll offset already updated for this
        // frame.
        super.computeScroll();
        if (onComputeScrollListener != null)
            onComputeScrollListener.computeScroll(this);
    }

    public interface OnComputeScrollListener {
        void computeScroll(View v);
    }
}
