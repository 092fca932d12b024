/*
 * Blurs a bitmap by reading its pixels into an int array, running three rounds of horizontal then
 * vertical sliding-window averages between two buffers, and writing the result back into the input
 * or a mutable ARGB_8888 copy.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow.morepopup;

import android.graphics.Bitmap;

/**
 * Blur on the CPU: a box blur run three times in each direction, which comes close to a
 * Gaussian blur of the given radius.
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The input is reused only when allowed and mutable; a radius under 1 still returns the
        // copy, unblurred.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null)
            return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            // Rows go from pix into tmp, columns from tmp back into pix, so each round ends in
            // pix.
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window for pixel 0; clamping repeats the edge pixel, so for radius 1 the
            // first output is (p0 + p0 + p1) / 3 per channel.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int div = radius * 2 + 1;
            for (int i = 0; i < length; i++) {
                // Channels average separately with integer division; alpha uses the unsigned shift
                // so its top bit survives.
                out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window on by one: adds the pixel entering at i+radius+1 and drops the
                // one leaving at i-radius.
                int pIn = in[start + clamp(i + radius + 1, length) * step];
                int pOut = in[start + clamp(i - radius, length) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
