/*
 * Shows a tall image fitted to the view's width and scrolled vertically. setImage builds a
 * BitmapRegionDecoder and resets the offset. Touches go through the GestureDetector to
 * scrollImageTo or to the Scroller, which computeScroll steps through on each frame. onDraw maps
 * offsetY back to image rows, decodes only that band, and reuses it while the band stays the same.
 */
package com.velvivan.xiaogouzaijia.thirdparty.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Viewer for very tall images (from a stream or a file). The image is fitted to the view's width and scrolled vertically;
 * only the visible part is decoded (with BitmapRegionDecoder), so the whole image never has to be
 * held in memory.
 */
public class PhotoView extends View {

    /**
     * Null when no image is set or reading failed; onDraw then draws nothing.
     */
    private BitmapRegionDecoder decoder;
    private int imageWidth, imageHeight;
    /**
     * Scroll position in view pixels of the scaled image, kept between 0 and maxOffset() by
     * scrollImageTo.
     */
    private int offsetY;
    private final Rect region = new Rect();
    private final Rect dst = new Rect();
    /**
     * RGB_565 uses two bytes per pixel; inSampleSize is recomputed before each decode.
     */
    private final BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Last decoded band, valid for the image rectangle in regionBitmapRect; a new decode happens
     * only when that rectangle changes.
     */
    private Bitmap regionBitmap;
    private final Rect regionBitmapRect = new Rect();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling; returning true lets the detector receive the rest of
                // the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // reveals lower parts of the image.
                scrollImageTo(offsetY + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because an upward fling (negative velocityY) must
                // increase the offset; the Scroller's end stays within 0 and maxOffset().
                scroller.fling(0, offsetY, 0, (int) -velocityY, 0, 0, 0, maxOffset());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * Shows the image read from the stream, from its top.
     */
    public void setImage(InputStream inputStream) {
        try {
            // The previous decoder is recycled before being replaced.
            if (decoder != null)
                decoder.recycle();
            decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            imageWidth = decoder.getWidth();
            imageHeight = decoder.getHeight();
        } catch (IOException e) {
            // A stream that cannot be decoded leaves an empty view rather than the previous image.
            decoder = null;
            imageWidth = imageHeight = 0;
        }
        offsetY = 0;
        // Dropping the cached band forces the next draw to decode from the new image.
        regionBitmap = null;
        invalidate();
    }

    /**
     * Shows the image file at path.
     */
    public void setImage(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            setImage(in);
        } catch (IOException e) {
            // An unopenable file also leaves the view empty.
            decoder = null;
            imageWidth = imageHeight = 0;
            invalidate();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private float scale() {
        // Fits the image's width to the view's: a 1080-wide image in a 540-wide view gives 0.5. A
        // zero width returns 1 so nothing divides by zero.
        return imageWidth == 0 ? 1 : (float) getWidth() / imageWidth;
    }

    private int maxOffset() {
        // Example: a 1080x8000 image in a 540x960 view scales to 4000 tall, so the offset can
        // reach 3040; an image shorter than the view gives 0.
        return Math.max(0, (int) (imageHeight * scale()) - getHeight());
    }

    private void scrollImageTo(int y) {
        // Clamps any requested position, from a drag or the Scroller, into the valid range.
        offsetY = Math.max(0, Math.min(maxOffset(), y));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame moves the offset and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollImageTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout has given the view a width, since scale() would be zero.
        if (decoder == null || getWidth() == 0)
            return;
        float scale = scale();
        // Converts the visible strip to image rows. With scale 0.5, offset 3040 and height 960:
        // top 6080, bottom min(8000, 8001) = 8000. The +1 covers rows lost to truncation.
        int top = (int) (offsetY / scale);
        int bottom = Math.min(imageHeight, (int) ((offsetY + getHeight()) / scale) + 1);
        region.set(0, top, imageWidth, bottom);
        if (regionBitmap == null || !regionBitmapRect.equals(region)) {
            options.inSampleSize = 1;
            // Halves the decode size while the result stays at least as wide as the view: 1080
            // wide in 540 gives inSampleSize 2, since 1080/4 = 270 is too narrow.
            while (imageWidth / (options.inSampleSize * 2) >= getWidth())
                options.inSampleSize *= 2;
            // An empty band yields no bitmap, and the draw ends below.
            regionBitmap = region.height() > 0 ? decoder.decodeRegion(region, options) : null;
            regionBitmapRect.set(region);
        }
        if (regionBitmap == null)
            return;
        // The band's top is placed back in view coordinates. In the example, 6080 x 0.5 - 3040 =
        // 0, and the 2000-row band is drawn 1000 pixels tall, with the part below the view
        // clipped.
        int drawTop = (int) (top * scale) - offsetY;
        dst.set(0, drawTop, getWidth(), drawTop + (int) (region.height() * scale));
        canvas.drawBitmap(regionBitmap, null, dst, null);
    }
}
