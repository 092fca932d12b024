/*
 * Shows one local image file in a page, loaded through Glide via ImageUtil, with an animated
 * loading indicator over it. The caller must pass a PhotoItem to updateData before the view is
 * built, because initView reads it straight away. initView builds a Glide target whose callbacks
 * run the indicator: startLoading when the load begins, and stopLoading when it fails or finishes.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * Lint's ValidFragment check is suppressed because the PhotoItem is handed over through
 * updateData, not through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class FileImageFragment extends AppFragment {

    private ImageView photoImage;
    private PhotoItem album;
    ImageView loadBar;
    private double scale;
    private AnimationDrawable ad;

    @Override
    public int getContentView() {
        return R.layout.page_image_item;
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * Must run before initView. A null album at that point throws a NullPointerException on
     * album.getImagePath().
     */
    public void updateData(PhotoItem album) {
        this.album = album;
    }

    @Override
    public void initView() {
        loadBar = (ImageView) findViewById(R.id.loadProgress);
        photoImage = (ImageView) findViewById(R.id.photoImage);
        // With an empty path no load is started, so the indicator and image keep whatever state
        // the layout gives them.
        if (!TextUtils.isEmpty(album.getImagePath())) {
            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(photoImage) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    startLoading(loadBar);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    stopLoading(loadBar);
                    photoImage.setVisibility(View.VISIBLE);
                    photoImage.setImageDrawable(errorDrawable);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    // An empty scale counts as 1, and any other value is parsed, so "1.5" gives
                    // 1.5. A value that is not a number throws NumberFormatException inside the
                    // callback.
                    if (StringUtil.isEmpty(album.getScale())){
                        scale=1;
                    }else{
                        scale=Double.parseDouble(album.getScale());
                    }
                    // The override does not call super, so Glide does not show the drawable
                    // itself. The resource is turned into a bitmap and set here by hand.
                    Bitmap bitmap = ImageUtil.getInstance().drawableToBitmap(resource);
                    photoImage.setImageBitmap(bitmap);
                    stopLoading(loadBar);
                }
            };

            ImageUtil.getInstance().getImageFileTarget(this, album.getImagePath(), imageViewTarget);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * The indicator's background must be an AnimationDrawable, or the cast throws
     * ClassCastException. start() is posted to the view's queue so it runs after the view is ready
     * to animate.
     */
    public void startLoading(ImageView loadProgress) {
        loadProgress.setVisibility(View.VISIBLE);
        ad = (AnimationDrawable) loadProgress.getBackground();
        loadProgress.post(new Runnable() {

            @Override
            public void run() {
                ad.start();
            }

        });

    }

    /**
     * The view is hidden at once, and the animation stop is queued behind any pending start posted
     * by startLoading.
     */
    public void stopLoading(ImageView loadProgress) {
        loadProgress.setVisibility(View.GONE);
        ad = (AnimationDrawable) loadProgress.getBackground();
        loadProgress.post(new Runnable() {

            @Override
            public void run() {
                ad.stop();
            }

        });

    }
}
