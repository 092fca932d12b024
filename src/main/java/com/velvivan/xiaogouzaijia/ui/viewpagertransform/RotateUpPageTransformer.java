/*
 * Tilts ViewPager pages about a pivot on their top edge as they slide. The centered page is
 * upright, and the tilt grows linearly to a maximum angle at one page width. Pages left of center
 * turn positive and pages right of center turn negative. The pivot slides along the top edge, so
 * the page swings from a corner as it leaves.
 */
package com.velvivan.xiaogouzaijia.ui.viewpagertransform;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateUpPageTransformer extends BasePageTransformer {

	/**
	 * Maximum tilt in degrees, used when no angle is given.
	 */
	private static final float DEFAULT_MAX_ROTATE = 15.0f;

	private float mMaxRotate = DEFAULT_MAX_ROTATE;

	public RotateUpPageTransformer() {
	}

	public RotateUpPageTransformer(float maxRotate, ViewPager.PageTransformer pageTransformer) {
		mMaxRotate = maxRotate;
		mPageTransformer = pageTransformer;
	}

	public RotateUpPageTransformer(float maxRotate) {
		this(maxRotate, NonPageTransformer.INSTANCE);
	}

	public RotateUpPageTransformer(ViewPager.PageTransformer pageTransformer) {
		this(DEFAULT_MAX_ROTATE, pageTransformer);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void pageTransform(View view, float position) {
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setRotation(mMaxRotate);
			// Pages beyond the left hang from their top-right corner at the full positive tilt.
			view.setPivotX(view.getWidth());
			view.setPivotY(0);
		} else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 ~ -1 ；b页从1 ~ 0.0
			if (position < 0) { // [-1,0)，a页滑动至b页，当前为a页的情况
				// The pivot slides from mid-width at 0 to the right edge at -1. At -0.5 it sits at
				// 0.75 of the width, and the rotation is -15 * -0.5 = 7.5 degrees.
				view.setPivotX(view.getWidth() * (0.5f + 0.5f * (-position)));
				view.setPivotY(0);
				view.setRotation(-mMaxRotate * position);
			} else { // [0,1],当前为b页情况
				// The pivot slides from mid-width at 0 to the left edge at 1. At 0.5 it sits at
				// 0.25 of the width, and the rotation is -7.5 degrees.
				view.setPivotX(view.getWidth() * 0.5f * (1 - position));
				view.setPivotY(0);
				view.setRotation(-mMaxRotate * position);
			}
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setRotation(-mMaxRotate);
			// Pages beyond the right hang from their top-left corner at the full negative tilt.
			view.setPivotX(0);
			view.setPivotY(0);
		}
	}
}
