package com.velvivan.xiaogouzaijia.ui.viewpagertransform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Transformer with no visible effect. Setting any transformer makes the pager draw its pages in
 * order, so pages shown beside the current one (with a negative page margin) overlap correctly.
 */
public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        // slightly below 1 so the page is drawn through a layer when it is off the screen edge
        page.setScaleX(0.999f);
    }
}
