/*
 * Keeps two float values between min and max and converts between them and x positions with toX
 * and toValue, which leave a thumb radius at each end inside the padding. onDraw paints the track,
 * the selected part between the two values and a ring for each thumb. A touch picks one thumb on
 * ACTION_DOWN and moves it on each move, rounded to a whole value and kept on its own side of the
 * other thumb.
 */
package com.velvivan.xiaogouzaijia.ui.widget.RangeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with two thumbs choosing a range between min and max (0 to 200 unless the layout gives
 * "min" / "max"). Values move in whole steps. Every change, by the user or by setValue, goes to
 * the OnRangeChangedListener.
 */
public class RangeSeekBar extends View {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private float min = 0;
    private float max = 200;
    /**
     * Kept in order, min <= leftValue <= rightValue <= max, by setValue and by the drag code.
     */
    private float leftValue;
    private float rightValue;
    /**
     * -1 when no drag is running, 0 for the left thumb, 1 for the right.
     */
    private int dragging = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        super(context);
        rightValue = max;
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Read from the app's own attribute namespace, keeping the defaults when absent.
            min = attrs.getAttributeFloatValue(RES_AUTO, "min", min);
            max = attrs.getAttributeFloatValue(RES_AUTO, "max", max);
        }
        leftValue = min;
        rightValue = max;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float left, float right) {
        // Arguments are put in order and clamped, so setValue(150, 50) gives 50 to 150; unlike
        // dragging, the values are not rounded.
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        invalidate();
        if (listener != null)
            listener.onRangeChanged(this, leftValue, rightValue, false);
    }

    public float[] getCurrentRange() {
        // Returns a new array each call, so changing it does not move the thumbs.
        return new float[]{leftValue, rightValue};
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private float thumbRadius() {
        // The thumb radius is 12 density units, or half the height on a shorter bar.
        return Math.min(getHeight() / 2f, 12 * getResources().getDisplayMetrics().density);
    }

    private float toX(float value) {
        float r = thumbRadius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        // With 300 px width, no padding, a 12 px radius and 0 to 200, the usable width is 276 and
        // value 100 maps to 12 + 0.5 * 276 = 150; when min equals max every value sits at the left
        // end.
        return getPaddingLeft() + r + (max == min ? 0 : (value - min) / (max - min) * width);
    }

    private float toValue(float x) {
        float r = thumbRadius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        // The inverse of toX, then clamped and rounded: on that bar x 151 gives 139 / 276 * 200 =
        // 100.7, rounded to 101. With no room for the track, every x gives min.
        float value = width <= 0 ? min : min + (x - getPaddingLeft() - r) / width * (max - min);
        return Math.round(clamp(value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 30 density units plus padding in height; the width is what the parent offers.
        int height = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float lineWidth = 3 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(lineWidth);
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawLine(toX(min), cy, toX(max), cy, paint);
        paint.setColor(Color.parseColor("#ff9c00"));
        canvas.drawLine(toX(leftValue), cy, toX(rightValue), cy, paint);
        float r = thumbRadius();
        for (float value : new float[]{leftValue, rightValue}) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // The radius is reduced by half the stroke so the ring's outer edge stays within
            // thumbRadius.
            canvas.drawCircle(toX(value), cy, r - lineWidth / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#d5d5d5"));
            canvas.drawCircle(toX(value), cy, r - lineWidth / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken, the left one on a tie.
                dragging = Math.abs(x - toX(leftValue)) <= Math.abs(x - toX(rightValue)) ? 0 : 1;
                // When both thumbs sit on one spot, the side of the touch decides, so they can be
                // pulled apart in either direction.
                if (leftValue == rightValue)
                    dragging = x < toX(leftValue) ? 0 : 1;
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0)
                    return true;
                float value = toValue(x);
                // The dragged thumb cannot pass the other one.
                if (dragging == 0)
                    value = Math.min(value, rightValue);
                else
                    value = Math.max(value, leftValue);
                // Nothing is redrawn or reported unless the rounded value changed.
                if (dragging == 0 && value != leftValue)
                    leftValue = value;
                else if (dragging == 1 && value != rightValue)
                    rightValue = value;
                else
                    return true;
                invalidate();
                if (listener != null)
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag; moves are ignored until the next down.
                dragging = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }
}
