/*
 * Displays a drawable through a matrix built from two parts: baseMatrix fits the picture into the
 * view, and zoomMatrix holds the user's pinch and drag. apply() joins them into drawMatrix,
 * corrects the position and hands the result to the ImageView. A new drawable or a new view size
 * rebuilds the fit and discards the zoom. Touch events go to the scale detector first, then to
 * one-finger dragging, then to the normal click handling.
 */
package com.easemob.chatuidemo.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView showing its picture fitted to the view, which can be zoomed (1x to 4x) with two
 * fingers and moved with one while zoomed. Taps and long presses still reach the click listeners.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getZoom();
                // Clamps the step so the total zoom stays between 1x and 4x: at zoom 3, a gesture
                // factor of 1.5 is cut to 4/3, which gives exactly 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    private float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may call this before zoomMatrix is assigned, hence the null
        // check.
        if (zoomMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /** Fits the picture into the view, centred, and drops any zoom. */
    private void resetMatrix() {
        Drawable d = getDrawable();
        zoomMatrix.reset();
        baseMatrix.reset();
        // Without a view size or an intrinsic width (some drawables report -1), baseMatrix stays
        // the identity.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps a zoomed picture covering the view, or centred where it is smaller than the view. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // Example: a view 1000 wide and a picture 1500 wide with its left edge at 50 give dx =
            // max(-550, -50) = -50, so the left edge snaps to 0. A picture 600 wide at left 100
            // gets dx = 100 and is centred.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : Math.max(getWidth() - rect.right, Math.min(0, -rect.left));
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : Math.max(getHeight() - rect.bottom, Math.min(0, -rect.top));
            // The correction also goes into zoomMatrix, so the next gesture starts from the
            // corrected position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Dragging applies only with one pointer, no pinch in progress and the picture zoomed past
        // 1x.
        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && getZoom() > 1f) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                apply();
            }
            lastX = event.getX();
            lastY = event.getY();
        } else {
            // Recording the last point in every case keeps the first move after a touch-down or a
            // pinch from jumping.
            lastX = event.getX();
            lastY = event.getY();
        }
        // super still sees every event, so clicks and long presses work. Returning true keeps the
        // rest of the gesture's events coming.
        super.onTouchEvent(event);
        return true;
    }
}
