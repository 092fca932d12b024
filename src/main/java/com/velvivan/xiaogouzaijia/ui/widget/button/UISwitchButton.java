/*
 * Draws a pill-shaped switch on a CheckBox with its stock button and background removed. One
 * internal listener stays registered on CheckBox, and the public setter only fills a field, so
 * callers can never replace the dispatcher. Each change calls the user listener, then the widget
 * listener, then redraws.
 */
package com.velvivan.xiaogouzaijia.ui.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Check box drawn as an on/off switch. Besides the usual OnCheckedChangeListener it takes a second
 * "widget" listener (used by list rows), and both hear every change.
 */
public class UISwitchButton extends CheckBox {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnCheckedChangeListener userListener;
    private OnCheckedChangeListener widgetListener;

    public UISwitchButton(Context context) {
        super(context);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        // Registered through super because this class's own setOnCheckedChangeListener only stores
        // the listener.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (userListener != null)
                    userListener.onCheckedChanged(buttonView, isChecked);
                if (widgetListener != null)
                    widgetListener.onCheckedChanged(buttonView, isChecked);
                // The redraw moves the knob and recolours the track for the new state.
                invalidate();
            }
        });
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        userListener = listener;
    }

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        widgetListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 by 30 dp; resolveSize takes an exact size from the parent or caps at
        // an AT_MOST limit. Example: density 2 asks for 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Example: h = 60 gives inset 4.8 and knob radius 25.2, centred at x = 30 when off and at
        // x = w - 30 when on.
        float inset = h * 0.08f;
        rect.set(0, 0, w, h);
        paint.setColor(isChecked() ? Color.parseColor("#4cd964") : Color.parseColor("#e5e5e5"));
        // Corner radius h/2 turns the short sides into full semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        float radius = h / 2 - inset;
        float cx = isChecked() ? w - h / 2 : h / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2, radius, paint);
    }
}
