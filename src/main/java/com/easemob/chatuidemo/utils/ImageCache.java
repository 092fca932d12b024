package com.easemob.chatuidemo.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Decoded chat images by file path, limited to an eighth of the app's memory; the least recently
 * used go first.
 */
public class ImageCache {

    private static final ImageCache instance = new ImageCache();
    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static ImageCache getInstance() {
        return instance;
    }

    public Bitmap get(String path) {
        return cache.get(path);
    }

    public Bitmap put(String path, Bitmap bitmap) {
        return cache.put(path, bitmap);
    }
}
