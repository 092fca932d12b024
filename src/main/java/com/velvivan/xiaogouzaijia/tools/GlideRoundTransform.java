/*
 * Rounds a picture's corners for Glide. transform paints the source through a bitmap shader into a
 * bitmap of the same size, and getId builds a key from the class name and radius that Glide uses
 * to tell transformations apart.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that draws the image with corners rounded by the given radius in pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context, int radiusPixels) {
        super(context);
        this.radius = radiusPixels;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Reuses a pooled bitmap of the source's size when one is free. The result keeps the
        // source's size, not outWidth x outHeight.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP edges and a rect exactly the source's size mean the shader maps the picture pixel
        // for pixel, and only the corners are cut.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius always comes from an int, so a radius of 12 gives the class name followed by
        // 12.
        return getClass().getName() + Math.round(radius);
    }
}
