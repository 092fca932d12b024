package com.velvivan.xiaogouzaijia.ui.album.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvivan.xiaogouzaijia.utils.MD5Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the upload copy of a picture: at most MAX_SIDE pixels on the longer side, JPEG quality
 * QUALITY, written to the photo cache folder.
 */
public class ImageFactory {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private static final ImageFactory instance = new ImageFactory();

    private ImageFactory() {
    }

    public static ImageFactory getInstance() {
        return instance;
    }

    /**
     * Result of a compression: where the copy is, and its height divided by its width as text
     * (the form the server takes; a 1280 x 960 copy gives "0.75").
     */
    public static class CompressItem {
        private final String outPath;
        private final String scale;

        public CompressItem(String outPath, String scale) {
            this.outPath = outPath;
            this.scale = scale;
        }

        public String getOutPath() {
            return outPath;
        }

        public String getScale() {
            return scale;
        }
    }

    /**
     * Compresses the picture at path. Throws IOException when it is not a readable image or the
     * copy cannot be written.
     */
    public CompressItem compressImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + path);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode: " + path);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / longer,
                    bitmap.getHeight() * MAX_SIDE / longer, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = new File(PhotoUtil.getCacheDir(), "compress_" + MD5Helper.Encrypt5(path) + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            stream.close();
        }
        String scale = String.valueOf((double) bitmap.getHeight() / bitmap.getWidth());
        bitmap.recycle();
        return new CompressItem(out.getAbsolutePath(), scale);
    }
}
