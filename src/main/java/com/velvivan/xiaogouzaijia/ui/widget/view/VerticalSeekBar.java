/*
 * Turns a stock SeekBar a quarter turn, with the minimum at the bottom. Measuring and sizing hand
 * the superclass swapped width and height, and onDraw rotates the canvas so that horizontal layout
 * comes out vertical. onTouchEvent computes progress from the vertical position itself and reports
 * start and stop of tracking through a kept copy of the listener.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar standing upright: the bottom is the minimum and the top the maximum.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // After rotating by -90 degrees the track would be drawn above the view; translating by
        // -getHeight() along the rotated axis moves it back, with its start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size handling with the current size, so the superclass lays the
        // thumb out again for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null)
                    listener.onStartTrackingTouch(this);
                // fall through
            case MotionEvent.ACTION_MOVE:
                int available = getHeight() - getPaddingTop() - getPaddingBottom();
                // Distance from the bottom padding edge up to the finger: height 220 with 10 px
                // padding on each side leaves 200 px, and a touch at y = 60 gives 150, so a max of
                // 100 gives progress 75.
                float y = getHeight() - getPaddingBottom() - event.getY();
                int progress = available <= 0 ? 0 : Math.round(getMax() * y / available);
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null)
                    listener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }
}
