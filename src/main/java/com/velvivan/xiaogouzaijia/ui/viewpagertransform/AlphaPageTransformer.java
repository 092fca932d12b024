/*
 * Fades ViewPager pages by their offset from the center: a centered page is fully opaque, and its
 * alpha falls linearly to a minimum at one page width to either side. Pages farther out stay at
 * that minimum. The constructors set the minimum and an optional chained transformer, and
 * pageTransform applies the effect to each page.
 */
package com.velvivan.xiaogouzaijia.ui.viewpagertransform;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 渐变透明动画效果
 */
public class AlphaPageTransformer extends BasePageTransformer {

    /**
     * Used when no minimum is given. A page a full width or more off center is drawn at half
     * opacity.
     */
    private static final float DEFAULT_MIN_ALPHA = 0.5f;

    private float mMinAlpha = DEFAULT_MIN_ALPHA;

    public AlphaPageTransformer() {
    }

    public AlphaPageTransformer(float minAlpha, ViewPager.PageTransformer pageTransformer) {
        mMinAlpha = minAlpha;
        mPageTransformer = pageTransformer;
    }

    public AlphaPageTransformer(float minAlpha) {
        this(minAlpha, NonPageTransformer.INSTANCE);
    }

    public AlphaPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_ALPHA, pageTransformer);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pageTransform(View view, float position) {
        view.setScaleX(0.999f);
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(mMinAlpha);
        } else if (position <= 1) { // [-1,1]
            // Alpha goes from mMinAlpha at the edges to 1 at the center
            if (position < 0) {
                // Left of center, alpha rises from the minimum at -1 to 1 at 0. For example,
                // position -0.5 with minimum 0.5 gives 0.5 + 0.5 * 0.5 = 0.75.
                float factor = mMinAlpha + (1 - mMinAlpha) * (1 + position);
                view.setAlpha(factor);
            } else {
                // Mirrors the left side. Position 0.25 with minimum 0.5 gives 0.5 + 0.5 * 0.75 =
                // 0.875.
                float factor = mMinAlpha + (1 - mMinAlpha) * (1 - position);
                view.setAlpha(factor);
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(mMinAlpha);
        }
    }
}
