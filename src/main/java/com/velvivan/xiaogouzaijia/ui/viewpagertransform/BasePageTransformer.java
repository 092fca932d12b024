package com.velvivan.xiaogouzaijia.ui.viewpagertransform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that first applies an inner transformer (by default NonPageTransformer) and
 * then the subclass's own effect in pageTransform.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    public void transformPage(View view, float position) {
        if (mPageTransformer != null)
            mPageTransformer.transformPage(view, position);
        pageTransform(view, position);
    }

    protected abstract void pageTransform(View view, float position);
}
