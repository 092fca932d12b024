/*
 * Draws the whole button in onDraw from two fields: animating picks the arrow face or the progress
 * face, and progress, kept within 0 to 100, sets how far the white arc sweeps. Each setter calls
 * invalidate so the next frame shows the change.
 */
package com.velvivan.xiaogouzaijia.ui.widget.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round loading button. At rest it shows a down arrow; after startAnimating it shows a ring that
 * fills with the progress (0 to 100) and the percentage. reset returns to the arrow.
 */
public class ArrowDownloadButton extends View {

    private float progress;
    private boolean animating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path arrow = new Path();

    public ArrowDownloadButton(Context context) {
        super(context);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimating() {
        animating = true;
        invalidate();
    }

    public void reset() {
        animating = false;
        progress = 0;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamps before storing, so 150 becomes 100 and -5 becomes 0; the progress face still
        // needs startAnimating.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sizes everything so the ring fits a non-square view: a 96 px side gives
        // stroke 6 and radius 42, so the stroke's outer edge sits at 45, inside the 48 px half.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float stroke = size / 16f;
        float radius = size / 2f - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#33ffffff"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        if (animating) {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives a 90 degree
            // quarter arc.
            canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size / 4f);
            // The cast truncates, so 99.9 shows 99%; ascent is negative, so subtracting half of
            // descent plus ascent centres the text on cy.
            canvas.drawText((int) progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        } else {
            canvas.drawCircle(cx, cy, radius, paint);
            // The shaft runs from a above to a below the centre, and both head strokes meet at its
            // lower tip from points a/2 to each side and a/2 below centre.
            float a = radius / 2;
            arrow.reset();
            arrow.moveTo(cx, cy - a);
            arrow.lineTo(cx, cy + a);
            arrow.moveTo(cx - a / 2, cy + a / 2);
            arrow.lineTo(cx, cy + a);
            arrow.lineTo(cx + a / 2, cy + a / 2);
            canvas.drawPath(arrow, paint);
        }
    }
}
