// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for Hyphenate IM's ImageUtils (the Hyphenate SDK is not served).
 */
public class ImageUtils {

    /**
     * Decodes the file, sub-sampled by a power of two so that it is not far larger than
     * reqWidth x reqHeight. Null when the file is not an image.
     */
    public static Bitmap decodeScaleImage(String imagePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
