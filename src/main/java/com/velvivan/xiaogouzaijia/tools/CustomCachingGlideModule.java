/*
 * Glide module that moves Glide's disk cache into the directory from SDCardCheck's getGlideFile,
 * capped at 100 * 1024 * 1024 = 104,857,600 bytes; registerComponents adds nothing.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;

public class CustomCachingGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    	builder.setDiskCache(new DiskLruCacheFactory(SDCardCheck.getInstances().getGlideFile(), 100 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

}
