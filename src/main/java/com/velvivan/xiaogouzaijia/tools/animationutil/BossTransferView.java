/*
 * Plays a short transition on an overlay view. The constructor snapshots up to two views into
 * bitmaps and records where they are on screen. show runs a 600 ms animator whose value drives
 * onDraw, and its end listener starts the target activity and removes the view from the window
 * manager. The view must be added to a window before show, or nothing is drawn and it is never
 * removed.
 */
package com.velvivan.xiaogouzaijia.tools.animationutil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Overlay for a screen change: snapshots of two views fly from where they stand on the source
 * screen to the middle of the screen and grow, the target activity starts, and the overlay
 * removes itself from its window.
 */
public class BossTransferView extends View {

    private Activity sourceActivity;
    private Intent targetIntent;
    private WindowManager windowManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Index 0 holds the first view passed in and index 1 the second. A null slot means that view
     * was skipped and is not drawn.
     */
    private final Bitmap[] bitmaps = new Bitmap[2];
    /**
     * Screen x and y of the top left corner of each view that was snapshotted.
     */
    private final int[][] origins = new int[2][2];
    /**
     * Animated value from 0 to 1, which onDraw reads on each frame.
     */
    private float fraction;

    /**
     * This constructor sets no snapshots, target or window manager, so show draws nothing and its
     * end does nothing.
     */
    public BossTransferView(Context context) {
        super(context);
    }

    public BossTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BossTransferView(Activity sourceActivity, Intent targetIntent, View xiaoguV, View bossV, WindowManager wm) {
        super(sourceActivity);
        this.sourceActivity = sourceActivity;
        this.targetIntent = targetIntent;
        this.windowManager = wm;
        View[] views = {xiaoguV, bossV};
        for (int i = 0; i < 2; i++) {
            View v = views[i];
            // A null or unmeasured view is skipped, because a bitmap needs a width and height
            // above zero.
            if (v == null || v.getWidth() == 0 || v.getHeight() == 0)
                continue;
            bitmaps[i] = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            // Renders the view as it looks now, so later changes to the view do not show in the
            // animation.
            v.draw(new Canvas(bitmaps[i]));
            v.getLocationOnScreen(origins[i]);
        }
    }

    /**
     * Runs the animation, then opens the target and removes the overlay.
     */
    public void show() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update stores the eased value and redraws. The interpolator makes the
                // motion start and end slowly.
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The target activity starts before the overlay is taken down.
                if (targetIntent != null)
                    sourceActivity.startActivity(targetIntent);
                // removeView is called only while the view is still attached, so an unattached
                // view never reaches the window manager.
                if (windowManager != null && getParent() != null)
                    windowManager.removeView(BossTransferView.this);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] self = new int[2];
        // Snapshot origins are screen coordinates, so the overlay's own screen position is
        // subtracted to get local coordinates.
        getLocationOnScreen(self);
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null)
                continue;
            float startX = origins[i][0] - self[0], startY = origins[i][1] - self[1];
            // The end position centres the unscaled bitmap in the overlay.
            float endX = (getWidth() - bitmap.getWidth()) / 2f, endY = (getHeight() - bitmap.getHeight()) / 2f;
            // The scale grows linearly with fraction, from 1 at the start to 1.5 at the end.
            float scale = 1f + fraction * 0.5f;
            canvas.save();
            // Moves linearly from start to end: with start x 100, end x 300 and fraction 0.5, the
            // left edge is at 100 + 200 * 0.5 = 200.
            canvas.translate(startX + (endX - startX) * fraction, startY + (endY - startY) * fraction);
            // Scales about the bitmap's own centre, so the growth does not pull it away from its
            // translated position.
            canvas.scale(scale, scale, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            // Alpha fades from 255 to 102, since at fraction 1 it is 255 * (1 - 0.6) = 102.
            paint.setAlpha((int) (255 * (1f - fraction * 0.6f)));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
    }
}
