// Stand-in for the glide-transformations library (Glide 3 version), which is not served to this build; only what this app calls.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Stand-in for glide-transformations' CropTransformation (not served), for Glide 3: scales the
 * image to cover width x height and keeps the top, centre or bottom part. A width or height of
 * 0 or less takes the image's own size.
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    private final int width;
    private final int height;
    private final CropType cropType;

    public CropTransformation(Context context) {
        this(context, 0, 0);
    }

    public CropTransformation(Context context, int width, int height) {
        this(context, width, height, CropType.CENTER);
    }

    public CropTransformation(Context context, int width, int height, CropType cropType) {
        super(context);
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = width > 0 ? width : source.getWidth();
        int h = height > 0 ? height : source.getHeight();
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(w, h, config);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, config);
        }
        result.setHasAlpha(true);
        float scale = Math.max((float) w / source.getWidth(), (float) h / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (w - scaledWidth) / 2;
        float top = cropType == CropType.TOP ? 0 : cropType == CropType.BOTTOM ? h - scaledHeight : (h - scaledHeight) / 2;
        new Canvas(result).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }
}
