/*
 * Lets the user pick the part of a picture to crop at a fixed output size. Two rectangles in view
 * coordinates hold the state. frame is placed by layoutFrame once the view has a size and a
 * drawable, and image is where the drawable is drawn. Drags and pinches move or scale image, and
 * fitImage runs after each change so that image still covers frame. getCropImage draws the
 * drawable at the same bounds onto an output bitmap, mapped so that frame fills it.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Crops a picture to a fixed output size. A frame with the output's aspect ratio sits in the
 * middle; the picture can be dragged and pinched under it but always covers the frame.
 * getCropImage returns what lies inside the frame at the output size.
 */
public class CropImageView extends View {

    private Drawable drawable;
    /**
     * The output size in pixels, which also fixes the frame's aspect ratio.
     */
    private int outWidth = 1, outHeight = 1;
    private final RectF frame = new RectF();
    /**
     * The drawn bounds of the picture. When empty, layoutFrame places the picture afresh.
     */
    private final RectF image = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last pointer position, used to work out drag deltas.
     */
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // The stroke is 2 dp, converted to pixels with the screen density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                float px = detector.getFocusX(), py = detector.getFocusY();
                // Scales every edge about the pinch focus: with focus x 100, left 40 and factor
                // 1.5, the new left is 100 + (40 - 100) * 1.5 = 10.
                image.set(px + (image.left - px) * f, py + (image.top - py) * f,
                        px + (image.right - px) * f, py + (image.bottom - py) * f);
                // Keeps a pinch from shrinking the picture below the frame or opening a gap.
                fitImage();
                invalidate();
                return true;
            }
        });
    }

    /**
     * Shows the picture under a frame for an output of width x height pixels.
     */
    public void setDrawable(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.outWidth = width;
        this.outHeight = height;
        // Clears the old placement so layoutFrame fits the new picture. If the view has no size
        // yet, onSizeChanged does this later.
        image.setEmpty();
        layoutFrame();
        invalidate();
    }

    private void layoutFrame() {
        if (getWidth() == 0 || drawable == null)
            return;
        // A 20 dp margin on each side.
        float margin = 20 * getResources().getDisplayMetrics().density;
        float maxW = getWidth() - 2 * margin, maxH = getHeight() - 2 * margin;
        // The largest scale that fits the output's aspect ratio. In a 1080 x 1920 view at density
        // 3 the room is 960 x 1800, and a 600 x 400 output gives min(1.6, 4.5) = 1.6, so the frame
        // is 960 x 640.
        float scale = Math.min(maxW / outWidth, maxH / outHeight);
        float fw = outWidth * scale, fh = outHeight * scale;
        frame.set((getWidth() - fw) / 2, (getHeight() - fh) / 2, (getWidth() + fw) / 2, (getHeight() + fh) / 2);
        if (image.isEmpty()) {
            // At least 1, so a drawable with no intrinsic size (-1) gives no zero or negative
            // divisor.
            float dw = Math.max(1, drawable.getIntrinsicWidth()), dh = Math.max(1, drawable.getIntrinsicHeight());
            // Max rather than min, so the picture covers the frame both ways and one side may
            // overhang.
            float s = Math.max(frame.width() / dw, frame.height() / dh);
            image.set(frame.centerX() - dw * s / 2, frame.centerY() - dh * s / 2,
                    frame.centerX() + dw * s / 2, frame.centerY() + dh * s / 2);
        }
        fitImage();
    }

    /**
     * Keeps the picture at least as large as the frame and covering it.
     */
    private void fitImage() {
        if (image.width() < frame.width() || image.height() < frame.height()) {
            // Grows the picture about its centre by the larger ratio, so both of its sides reach
            // at least the frame's.
            float s = Math.max(frame.width() / image.width(), frame.height() / image.height());
            float cx = image.centerX(), cy = image.centerY();
            image.set(cx - image.width() * s / 2, cy - image.height() * s / 2, cx + image.width() * s / 2, cy + image.height() * s / 2);
        }
        float dx = 0, dy = 0;
        // Once the picture is large enough, the nearer edge is pulled back to the frame. A picture
        // at least as wide as the frame cannot fail both the left and the right check.
        if (image.left > frame.left) dx = frame.left - image.left;
        if (image.right < frame.right) dx = frame.right - image.right;
        if (image.top > frame.top) dy = frame.top - image.top;
        if (image.bottom < frame.bottom) dy = frame.bottom - image.bottom;
        image.offset(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame depends on the view size, so it is laid out again. image keeps its placement
        // unless it is empty, and fitImage pulls it back over the new frame.
        layoutFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the pinch detector first, so it can follow two-finger gestures.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch running, so a pinch does not also pan
                // the picture.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    image.offset(event.getX() - lastX, event.getY() - lastY);
                    fitImage();
                    invalidate();
                }
                // Updated even when nothing moves, so the next drag starts from the finger's
                // current position and does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a pointer lifts, tracking moves to another one: index 1 if pointer 0 left,
                // otherwise index 0.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null)
            return;
        drawable.setBounds(Math.round(image.left), Math.round(image.top), Math.round(image.right), Math.round(image.bottom));
        drawable.draw(canvas);
        canvas.save();
        // Dims everything outside the frame with translucent black and leaves the frame's area as
        // drawn.
        canvas.clipRect(frame, Region.Op.DIFFERENCE);
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The part of the picture inside the frame, scaled to the output size.
     */
    public Bitmap getCropImage() {
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Without a picture or a laid-out frame, the result is a blank bitmap of the output size.
        if (drawable == null || frame.isEmpty())
            return bitmap;
        Canvas canvas = new Canvas(bitmap);
        // Output pixels per view pixel. The frame has the output's aspect ratio, so one factor
        // serves both axes: a 960-wide frame for a 600-wide output gives 0.625.
        float scale = outWidth / frame.width();
        canvas.scale(scale, scale);
        // The translate comes after the scale and is in view units, so the frame's top left lands
        // at the bitmap's origin.
        canvas.translate(-frame.left, -frame.top);
        // The old bounds are saved and restored, so this call leaves the drawable's bounds as they
        // were.
        Rect old = drawable.copyBounds();
        drawable.setBounds(Math.round(image.left), Math.round(image.top), Math.round(image.right), Math.round(image.bottom));
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }
}
