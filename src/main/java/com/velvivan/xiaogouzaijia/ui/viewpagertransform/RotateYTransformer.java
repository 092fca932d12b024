/*
 * Turns ViewPager pages about their vertical axis as they slide. The pivot is at mid-height. The Y
 * rotation is proportional to the page offset and is clamped to the maximum angle beyond one page
 * width. Pages left of center end up pivoting on their right edge, and pages right of center pivot
 * near their left edge.
 */
package com.velvivan.xiaogouzaijia.ui.viewpagertransform;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Y轴旋转
 */
public class RotateYTransformer extends BasePageTransformer {

	/**
	 * Maximum Y rotation in degrees, used when no angle is given.
	 */
	private static final float DEFAULT_MAX_ROTATE = 35.0f;

	private float mMaxRotate = DEFAULT_MAX_ROTATE;

	public RotateYTransformer() {
	}

	public RotateYTransformer(float maxRotate, ViewPager.PageTransformer pageTransformer) {
		mMaxRotate = maxRotate;
		mPageTransformer = pageTransformer;
	}

	public RotateYTransformer(float maxRotate) {
		this(maxRotate, NonPageTransformer.INSTANCE);
	}

	public RotateYTransformer(ViewPager.PageTransformer pageTransformer) {
		this(DEFAULT_MAX_ROTATE, pageTransformer);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void pageTransform(View view, float position) {
        /*
        该动画与 RotateUpPageTransformer 类似
         */
        view.setPivotY(view.getHeight() / 2);
		if (position < -1) { // [-Infinity,-1)
			// Pages beyond the left stay at the full negative angle, turned about their right
			// edge.
			view.setRotationY(-1 * mMaxRotate);
			view.setPivotX(view.getWidth());
		} else if (position <= 1) { // (a页从 0.0 ~ -1 ；b页从1 ~ 0.0)
			// Rotation is linear in position. At -0.5 with the default it is -17.5 degrees, and at
			// 1 it is 35 degrees.
			view.setRotationY(mMaxRotate * position);
			// For pages left of center, the second call wins, so the pivot ends at the right edge.
			if (position < 0) { //[-1,0) a页滑动至b页
				view.setPivotX(view.getWidth() * (0.5f + 0.5f * (-position)));
				view.setPivotX(view.getWidth());
			} else { // [0,1]
				view.setPivotX(view.getWidth() * 0.5f * (1 - position));
				// For pages right of center, the final pivot is one pixel in from the left edge.
				view.setPivotX(1);
			}
		} else { // (1,+Infinity]
			view.setRotationY(1 * mMaxRotate);
			view.setPivotX(1);
		}
	}
}
