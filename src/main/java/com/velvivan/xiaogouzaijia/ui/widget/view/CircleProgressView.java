/*
 * Draws everything in onDraw from three fields: a grey full ring, an orange arc for progress over
 * maxProgress, and the text centred in the view. Setters store the value and call invalidate. The
 * ring geometry is worked out from the current view size on every draw.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top in proportion to progress / max, with a text in the
 * middle.
 */
public class CircleProgressView extends View {

    private int maxProgress = 100;
    private int progress;
    private String text = "";
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#ff9c00"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..maxProgress when set: with max 100, 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the shorter side, and the oval is inset by half a stroke so
        // the ring's outer edge touches that side. For example, size 120 gives stroke 10 and an
        // oval 110 wide that starts 5 px in.
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        ringPaint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        if (maxProgress > 0 && progress > 0) {
            ringPaint.setColor(Color.parseColor("#ff9c00"));
            // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 of 100 sweeps 90
            // degrees, to the 3 o'clock point.
            canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, ringPaint);
        }
        textPaint.setTextSize(size / 3.5f);
        // ascent is negative and descent positive, so subtracting their mean shifts the baseline
        // until the text is centred vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
