package com.velvivan.xiaogouzaijia.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.morepopup.FastBlur;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageUtil {
    /**
     * Written by each loadImage call just before it is passed to displayImage, so it only ever
     * holds the options of the most recent call.
     */
    private static DisplayImageOptions options;
    /**
     * Cross-fade length in milliseconds passed to Glide's crossFade by most loaders here; it is
     * public and not final, so assigning it changes every later load that reads it.
     */
    public static int DURATION = 300;

    /**
     * Compresses the whole bitmap as JPEG at quality 100 into memory and wraps the bytes in a
     * stream; JPEG stores no alpha, so transparent pixels do not survive the round trip.
     */
    public InputStream Bitmap2IS(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * The bitmap is sized to the drawable's intrinsic size. It is ARGB_8888 unless the drawable
     * reports OPAQUE, in which case it is RGB_565, which uses 2 bytes per pixel instead of 4. A
     * drawable with no intrinsic size reports -1, and Bitmap.createBitmap throws for a
     * non-positive width or height. setBounds changes the bounds of the drawable that was passed
     * in.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Each of the pause, resume, onStart and onStop overloads forwards to the Glide RequestManager
     * of the given host, so a pauseRequests on one host is undone only by resumeRequests on the
     * same host.
     */
    public void pauseRequests(Fragment act) {
        Glide.with(act).pauseRequests();
    }

    public void pauseRequests(Context act) {
        Glide.with(act).pauseRequests();
    }

    public void resumeRequests(Context act) {
        Glide.with(act).resumeRequests();
    }

    public void resumeRequests(Fragment act) {
        Glide.with(act).resumeRequests();
    }

    public void onStart(Fragment act) {
        Glide.with(act).onStart();
    }

    public void onStop(Fragment act) {
        Glide.with(act).onStop();
    }

    /**
     * Frees Glide's memory cache and tells it memory is low. Any exception, such as a detached
     * fragment whose getContext() returns null, is swallowed so that teardown code calling this
     * never fails. When an exception is thrown, the remaining step is skipped.
     */
    public void onDestroy(Fragment act) {
        try {
            Glide.get(act.getContext()).clearMemory();
            Glide.with(act.getContext()).onLowMemory();
        } catch (Exception e) {
        }
    }

    public void pauseRequests(Activity act) {
        Glide.with(act).pauseRequests();
    }

    public void resumeRequests(Activity act) {
        Glide.with(act).resumeRequests();
    }

    /**
     * Same as the Fragment overload, with the two steps in the opposite order; an exception from
     * the first step skips the second.
     */
    public void onDestroy(Context act) {
        try {
            Glide.with(act).onLowMemory();
            Glide.get(act).clearMemory();
        } catch (Exception e) {
        }
    }

    public void onStart(Activity act) {
        Glide.with(act).onStart();
    }

    public void onStop(Activity act) {
        Glide.with(act).onStop();
    }

    /**
     * The private constructor leaves getInstance() as the only source of the instance, through
     * ImageUtilHolder.
     */
    private ImageUtil() {
    }

    public static ImageUtil getInstance() {
        return ImageUtilHolder.imageUtil;
    }

    /**
     * Delegates to ImageLoaderUtil's singleton, so every caller shares one Universal Image Loader.
     */
    public ImageLoader getImageLoader() {
        return ImageLoaderUtil.getInstance().getImageLoader();
    }

    /**
     * Builds display options with defaultRes in two of the slots and bg_default_image in the
     * other, stores them in the shared static field, then starts the display with them.
     */
    public void loadImage(String url, ImageView imageView, int defaultRes) {
        options = ImageLoaderUtil.getInstance()
                .configurationOptions(defaultRes, R.drawable.bg_default_image, defaultRes, new SimpleBitmapDisplayer());
        getImageLoader().displayImage(url, imageView, ImageUtil.options);
    }

    /**
     * The GIF loaders use the application context, so the request follows the application's
     * lifecycle rather than the activity's. DiskCacheStrategy.SOURCE caches the original
     * downloaded data rather than a resized result, which keeps the full animated source for
     * reuse.
     */
    public void getGifImage(Activity activity, String url, GlideDrawableImageViewTarget imageView) {
        Glide.with(activity.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into
                (imageView);
    }

    /**
     * Same as the plain GIF load, but it also applies a GlideRoundTransform built from the
     * activity and roundPixels.
     */
    public void getGifImage(Activity activity, String url, int roundPixels, GlideDrawableImageViewTarget imageView) {
        GlideRoundTransform mGlideRoundTransform = new GlideRoundTransform(activity, roundPixels);
        Glide.with(activity.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).transform
                (mGlideRoundTransform).into(imageView);
    }

    /**
     * The Fragment variant goes through getActivity(), so the fragment must be attached when this
     * is called; it also disables Glide's default animation.
     */
    public void getGifImage(Fragment activity, String url, GlideDrawableImageViewTarget imageView) {
        Glide.with(activity.getActivity().getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into
                (imageView);
    }

    /**
     * Local paths and network addresses both show bg_default_image while loading and on error, and
     * both cache the source data on disk.
     */
    public void getImageViewTarget(Fragment fragment, String url, GlideDrawableImageViewTarget imageView) {
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(fragment.getActivity().getApplicationContext()).load(new
                    File(url)).placeholder(R.drawable.bg_default_image).error(R.drawable.bg_default_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                    .into(imageView);
        } else {
            Glide.with(fragment.getActivity().getApplicationContext()).load(url).placeholder(R.drawable.bg_default_image).error(R.drawable.bg_default_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Context variant of the fragment loader above; it always calls getApplicationContext(), so
     * passing an Activity does not tie the request to that activity.
     */
    public void getImageViewTarget(Context context, String url, GlideDrawableImageViewTarget imageView) {
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(context.getApplicationContext()).load(new
                    File(url)).placeholder(R.drawable.bg_default_image).error(R.drawable.bg_default_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                    .into(imageView);
        } else {
            Glide.with(context.getApplicationContext()).load(url).placeholder(R.drawable.bg_default_image).error
                    (R.drawable.bg_default_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Unlike the other loaders, this binds the request to the fragment itself, so Glide pauses and
     * clears it with the fragment's lifecycle. It always treats url as a file path, even when it
     * contains "http".
     */
    public void getImageFileTarget(Fragment fragment, String url,
                                   GlideDrawableImageViewTarget imageView) {
        Glide.with(fragment).load(new
                File(url)).placeholder(R.drawable.bg_default_image).error(R.drawable.bg_default_image).dontAnimate()
                .into(imageView);
    }

    /**
     * A defRes of 0 selects bg_default_image for both the placeholder and the error image. For
     * example, defRes 0 shows bg_default_image, while defRes R.drawable.x shows x in both states.
     */
    public void getImageViewTarget(Activity activity, String url, int defRes,
                                   GlideDrawableImageViewTarget imageView) {
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(activity.getApplicationContext()).load(new
                    File(url)).
                    placeholder(defRes == 0 ? R.drawable.bg_default_image : defRes).error(defRes == 0 ? R.drawable
                    .bg_default_image : defRes).crossFade(DURATION).dontAnimate().into
                    (imageView);
        } else {
            Glide.with(activity.getApplicationContext()).load(url).placeholder(defRes == 0 ? R.drawable.bg_default_image : defRes).error(defRes == 0 ? R.drawable
                    .bg_default_image : defRes).crossFade(DURATION).dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Loads the image as a still bitmap, so a GIF shows a single frame. CropType.TOP crops it to
     * width×height while keeping the top edge, and override makes Glide decode at that same size.
     * A defRes of 0 falls back to bg_default_image.
     */
    public void getCorpTopImage(Fragment activity, String url, int width, int height,
                                ImageView imageView, int defRes) {
        // The crop transformation is built from the activity's application context, while the
        // request itself is bound to the fragment.
        CropTransformation crop = new CropTransformation(activity.getActivity().getApplicationContext(), width, height, CropTransformation.CropType
                .TOP);
        Glide.with(activity).load(url).asBitmap().placeholder
                (defRes == 0 ? R.drawable.bg_default_image : defRes).error(defRes == 0 ? R.drawable.bg_default_image : defRes).transform
                (crop).override(width, height).dontAnimate().into(imageView);
    }

    /**
     * Same top crop as the Fragment overload, but the request runs on the application context.
     */
    public void getCorpTopImage(Activity activity, String url, int width, int height,
                                ImageView imageView, int defRes) {
        CropTransformation crop = new CropTransformation(activity, width, height, CropTransformation.CropType
                .TOP);
        Glide.with(activity.getApplicationContext()).load(url).asBitmap().placeholder
                (defRes == 0 ? R.drawable.bg_default_image : defRes).error(defRes == 0 ? R.drawable.bg_default_image : defRes).transform(crop).override(width, height).dontAnimate().into(imageView);
    }

    /**
     * Passes 0 as the placeholder, so the same 0 reaches Glide's placeholder and error calls
     * unchanged; this method has no fallback to a default drawable.
     */
    public void getImage(Activity activity, String url, ImageView imageView) {
        getImage(activity, url, imageView, 0);
    }

    public void getImage(Activity activity, String url, ImageView imageView, int placeHolder) {
        // Only a positive layout width and height give a crop size. MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // are negative, so they take the uncropped centerCrop path.
        if (imageView.getLayoutParams() != null && imageView.getLayoutParams().width > 0
                && imageView.getLayoutParams().height > 0) {
            // For example, a 200×120 px layout yields a CENTER crop of 200×120 and a decode size
            // of 200×120 in getCorpImage.
            int width = imageView.getLayoutParams().width;
            int height = imageView.getLayoutParams().height;

            CropTransformation crop = new CropTransformation(activity, width, height, CropTransformation.CropType
                    .CENTER);

            getCorpImage(activity, url, imageView, width, height, placeHolder, crop);
        } else {
            getDefaultImage(activity, url, imageView, placeHolder);
        }

    }

    /**
     * Loads as a bitmap, applies the given crop at width×height, and uses placeholder for both the
     * loading image and the error image. The path-or-address check is the same as in every other
     * loader.
     */
    private void getCorpImage(Activity activity, String url, ImageView imageView, int
            width, int height, int placeholder, CropTransformation transformation) {
        RequestManager requestManager = Glide.with(activity.getApplicationContext().getApplicationContext());
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            requestManager.load(new File(url)).asBitmap()
                    .transform(transformation).override(width, height)
                    .error(placeholder).placeholder(placeholder).into(imageView);
        } else {
            requestManager.load(url).asBitmap()
                    .transform(transformation).override(width, height)
                    .error(placeholder).placeholder(placeholder).into(imageView);
        }
    }

    /**
     * The static variant sets no placeholder, error image or scale transformation; it only
     * cross-fades over DURATION. It is public, while the overload that takes a default resource is
     * private.
     */
    public static void getDefaultImage(Activity activity, String url,
                                       ImageView imageView) {
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(activity.getApplicationContext())
                    .load(new File(url))
                    .crossFade(DURATION).into(imageView);
        } else {
            Glide.with(activity.getApplicationContext()).load(url).crossFade(DURATION).into(imageView);
        }
    }

    /**
     * Used by getImage when the view has no fixed layout size. centerCrop fills the view's bounds,
     * and defaultRes is passed as-is for both placeholder and error.
     */
    private void getDefaultImage(Activity activity, String url,
                                 ImageView imageView, int defaultRes) {
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(activity.getApplicationContext())
                    .load(new File(url))
                    .centerCrop().crossFade(DURATION).error(defaultRes).placeholder(defaultRes).into(imageView);
        } else {
            Glide.with(activity.getApplicationContext())
                    .load(url)
                    .centerCrop().crossFade(DURATION).error(defaultRes).placeholder(defaultRes).into(imageView);
        }
    }

    /**
     * Same pipeline as the private getDefaultImage, exposed publicly with the resource passed by
     * the caller.
     */
    public void getPlaceHolderImage(Activity activity, String url,
                                    ImageView imageView, int defRes) {
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(activity.getApplicationContext())
                    .load(new File(url))
                    .centerCrop().crossFade(DURATION).error(defRes).placeholder(defRes)
                    .into(imageView);
        } else {
            Glide.with(activity.getApplicationContext())
                    .load(url)
                    .centerCrop().crossFade(DURATION).error(defRes).placeholder(defRes)
                    .into(imageView);
        }
    }

    /**
     * The crop runs first and the rounding second, because bitmapTransform applies its
     * transformations in the order given. Only the top two corners are rounded, with a margin of
     * 0. A defRes of 0 falls back to bg_default_round_top_image.
     */
    public void getTopRoundImage(Activity activity, String url,
                                 ImageView imageView, int roundingRadius,int defRes) {
        // Changes the view's scale type as a side effect when the layout has no fixed size.
        CropTransformation crop = null;
        // With positive layout width and height, they become the crop size. Otherwise
        // the view is switched to FIT_XY and the crop gets no target size.
        if (imageView.getLayoutParams() != null && imageView.getLayoutParams().width > 0
                && imageView.getLayoutParams().height > 0) {

            int width = imageView.getLayoutParams().width;
            int height = imageView.getLayoutParams().height;
            crop = new CropTransformation(activity, width, height);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            crop = new CropTransformation(activity);
        }
        RoundedCornersTransformation roundTransformation =
                new RoundedCornersTransformation(activity, DisplayUtil.dip2px(activity, roundingRadius), 0, RoundedCornersTransformation.CornerType
                        .TOP);
        // In this branch roundingRadius is converted from dp with DisplayUtil into roundTransformation. The
        // URL branch below builds its own transformation and converts the radius from dp with
        // DisplayUtil first.
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(activity.getApplicationContext())
                    .load(new File(url))
                    .placeholder(defRes == 0 ? R.drawable.bg_default_round_top_image : defRes).error(defRes == 0 ? R.drawable.bg_default_round_top_image : defRes).bitmapTransform(crop, roundTransformation).crossFade(DURATION).dontAnimate().into(imageView);
        } else {
            Glide.with(activity.getApplicationContext())
                    .load(url).placeholder(defRes == 0 ? R.drawable.bg_default_round_top_image : defRes).error(defRes == 0 ? R.drawable.bg_default_round_top_image : defRes).bitmapTransform(crop, new
                    RoundedCornersTransformation(activity, DisplayUtil
                    .dip2px(activity, roundingRadius), 0, RoundedCornersTransformation
                    .CornerType.TOP)).crossFade(DURATION).dontAnimate().into(imageView);
        }
    }

    /**
     * Takes the crop size from its arguments instead of the layout, so it neither reads the layout
     * parameters nor changes the scale type. A placeholder of 0 falls back to
     * bg_default_round_top_image.
     */
    public void getTopRoundImage(Activity activity, String url,
                                 ImageView imageView, int width, int height, int roundingRadius, int placeholder) {
        CropTransformation crop = new CropTransformation(activity, width, height);
        RoundedCornersTransformation roundTransformation =
                new RoundedCornersTransformation(activity, DisplayUtil.dip2px(activity, roundingRadius), 0, RoundedCornersTransformation.CornerType
                        .TOP);
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(activity.getApplicationContext())
                    .load(new File(url))
                    .placeholder(placeholder == 0 ? R.drawable.bg_default_round_top_image : placeholder).error(placeholder == 0 ? R.drawable.bg_default_round_top_image : placeholder).bitmapTransform(crop, roundTransformation).crossFade(DURATION).dontAnimate().into(imageView);
        } else {
            Glide.with(activity.getApplicationContext()).load(url).placeholder(placeholder == 0 ? R.drawable.bg_default_round_top_image : placeholder).error(placeholder == 0 ? R.drawable.bg_default_round_top_image : placeholder).bitmapTransform(crop, new
                    RoundedCornersTransformation(activity, DisplayUtil.dip2px(activity, roundingRadius), 0,
                    RoundedCornersTransformation.CornerType.TOP)).crossFade(DURATION).dontAnimate().into(imageView);
        }
    }

    /**
     * Uses placeHolder as the error image too.
     */
    public void getRoundImage(Activity activity, String url,
                              ImageView imageView, int roundingRadius, int placeHolder) {
        getRoundImage(activity, url, imageView, roundingRadius, placeHolder, placeHolder);
    }

    /**
     * With a fixed layout size the crop is CENTER at that size; otherwise the view is set to
     * CENTER_CROP and the crop gets no size. All four corners are rounded with the radius
     * converted by DisplayUtil.dip2px. A placeHolder or error of 0 falls back to
     * bg_default_round_image, and the two are resolved separately.
     */
    public void getRoundImage(Activity activity, String url,
                              ImageView imageView, int roundingRadius, int placeHolder, int error) {
        CropTransformation crop = null;
        if (imageView.getLayoutParams() != null && imageView.getLayoutParams().width > 0
                && imageView.getLayoutParams().height > 0) {

            int width = imageView.getLayoutParams().width;
            int height = imageView.getLayoutParams().height;

            crop = new CropTransformation(activity, width, height, CropTransformation.CropType
                    .CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            crop = new CropTransformation(activity);
        }
        if (activity != null) {
            if (!StringUtil.isEmpty(url) && !url.contains("http")) {
                Glide.with(activity.getApplicationContext())
                        .load(new File(url))
                        .placeholder(placeHolder == 0 ? R.drawable.bg_default_round_image : placeHolder).error(error == 0 ? R.drawable.bg_default_round_image : error).bitmapTransform(crop,
                        new RoundedCornersTransformation(activity, DisplayUtil
                                .dip2px(activity, roundingRadius), 0, RoundedCornersTransformation
                                .CornerType.ALL)).crossFade(DURATION).crossFade().dontAnimate().into(imageView);
            } else {
                Glide.with(activity.getApplicationContext())
                        .load(url).placeholder(placeHolder == 0 ? R.drawable.bg_default_round_image : placeHolder).error(error == 0 ? R.drawable.bg_default_round_image : error).bitmapTransform(crop,
                        new RoundedCornersTransformation(activity, DisplayUtil.dip2px(activity, roundingRadius),
                                0, RoundedCornersTransformation.CornerType.ALL)).dontAnimate().crossFade(DURATION).into(imageView);
            }
        }
    }

    /**
     * Loads a drawable resource id instead of a path or address. The crop and scale-type choice is
     * the same as in getRoundImage, and no placeholder or error image is set.
     */
    public void getNativeRoundImage(Activity activity, int res, ImageView imageView, int roundingRadius) {
        CropTransformation crop = null;
        if (imageView.getLayoutParams() != null && imageView.getLayoutParams().width > 0
                && imageView.getLayoutParams().height > 0) {
            int width = imageView.getLayoutParams().width;
            int height = imageView.getLayoutParams().height;
            crop = new CropTransformation(activity, width, height, CropTransformation.CropType.CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            crop = new CropTransformation(activity);
        }
        if (activity != null) {
            Glide.with(activity.getApplicationContext()).load(res).bitmapTransform(crop,
                    new RoundedCornersTransformation(activity, DisplayUtil.dip2px(activity, roundingRadius), 0,
                            RoundedCornersTransformation.CornerType.ALL)).crossFade(DURATION).dontAnimate().into
                    (imageView);
        }
    }

    /**
     * Returns url followed by a fixed suffix. For example, "a.jpg" becomes "a.jpg@0-0-960-2400a";
     * width and height play no part in the result.
     */
    public String getLongImageUrl(String url, int width, int height) {
        return url + "@0-0-960-2400a";
    }

    /**
     * Uses a radius of 7 and a placeholder of 0, so the placeholder and error image both fall back
     * to bg_default_round_image.
     */
    public void getRoundImage(Activity activity, String url, ImageView imageView) {
        getRoundImage(activity, url, imageView, 7, 0);
    }

    /**
     * Overload resolution follows the argument's static type. An Activity comes here and loads
     * through its application context, while a Context goes to the Context overload.
     */
    public void getCircleImage(Activity activity, String url,
                               ImageView imageView, int defaultRes) {
        getCircleImage(activity, url, imageView, defaultRes, defaultRes);
    }

    public void getCircleImage(Context activity, String url,
                               ImageView imageView, int defaultRes) {
        getCircleImage(activity, url, imageView, defaultRes, defaultRes);
    }

    /**
     * Circle-crops the image. A placeHolder or error of 0 falls back to bg_default_circle_image,
     * and each is resolved separately.
     */
    public void getCircleImage(Activity activity, String url,
                               ImageView imageView, int placeHolder, int error) {
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(activity.getApplicationContext())
                    .load(new File(url)).
                    centerCrop()
                    .placeholder(placeHolder == 0 ? R.drawable.bg_default_circle_image : placeHolder).error(error == 0 ? R.drawable.bg_default_circle_image : error)
                    .bitmapTransform(new CropCircleTransformation(activity)).crossFade(DURATION).dontAnimate().into(imageView);
        } else {
            Glide.with(activity.getApplicationContext()).load(url).
                    centerCrop()
                    .placeholder(placeHolder == 0 ? R.drawable.bg_default_circle_image : placeHolder).error(error == 0 ? R.drawable.bg_default_circle_image : error)
                    .bitmapTransform(new CropCircleTransformation(activity)).crossFade(DURATION).dontAnimate().into(imageView);
        }
    }

    /**
     * Passes the given context straight to Glide.with, so when the context is an Activity, the
     * request follows that activity's lifecycle.
     */
    public void getCircleImage(Context activity, String url,
                               ImageView imageView, int placeHolder, int error) {
        if (!StringUtil.isEmpty(url) && !url.contains("http")) {
            Glide.with(activity)
                    .load(new File(url)).
                    centerCrop()
                    .placeholder(placeHolder == 0 ? R.drawable.bg_default_circle_image : placeHolder)
                    .error(error == 0 ? R.drawable.bg_default_circle_image : error)
                    .bitmapTransform(new CropCircleTransformation(activity))
                    .crossFade(DURATION).dontAnimate().into(imageView);
        } else {
            Glide.with(activity).load(url)
                    .centerCrop()
                    .placeholder(placeHolder == 0 ? R.drawable.bg_default_circle_image : placeHolder)
                    .error(error == 0 ? R.drawable.bg_default_circle_image : error)
                    .bitmapTransform(new CropCircleTransformation(activity))
                    .crossFade(DURATION).dontAnimate().into(imageView);
        }
    }

    /**
     * Profile image with a radius of 5 and icon_master_head as both placeholder and error; the
     * FaceImageView overload loads into the view returned by getImageView().
     */
    public void getFaceImage(Activity activity, String url, ImageView imageView) {
        getRoundImage(activity, url, imageView, 5, R.drawable.icon_master_head);
    }

    public void getFaceImage(Activity activity, String url, FaceImageView imageView) {
        getRoundImage(activity, url, imageView.getImageView(), 5, R.drawable.icon_master_head);
    }

    /**
     * Passes the application context, whose static type is Context, so the Context overload of
     * getCircleImage runs with icon_people_head as both placeholder and error.
     */
    public void getFaceCircleImage(Activity activity, String url, ImageView imageView) {
        getCircleImage(activity.getApplicationContext(), url, imageView, R.drawable.icon_people_head);
    }

    public void getFaceCircleImage(Activity activity, String url, FaceImageView imageView) {
        getCircleImage(activity.getApplicationContext(), url, imageView.getImageView(), R.drawable.icon_people_head);
    }

    /**
     * Passes the Activity, so the Activity overload runs, which also switches to the application
     * context; icon_pet_head serves as both placeholder and error.
     */
    public void getPetFaceCircleImage(Activity activity, String url, ImageView imageView) {
        getCircleImage(activity, url, imageView, R.drawable.icon_pet_head);
    }

    /**
     * Relation 0 or 2 shows the add icon with the focus text, 1 shows the already-added icon with
     * the cancel text, and 3 or any other value shows the mutual icon with the cancel-both text.
     */
    public static void setFosterFocusViewDrawable(Context context, TextView focusView, int relation) {
        switch (relation) {
            case 0:
            case 2:
                Drawable nofocusDrawable = context.getResources().getDrawable(R.drawable.icon_fans_button_add);
                // setCompoundDrawables draws a drawable at its current bounds, so the bounds must
                // be set to the intrinsic size first, or the icon is drawn with empty bounds.
                nofocusDrawable.setBounds(0, 0, nofocusDrawable.getIntrinsicWidth(), nofocusDrawable
                        .getIntrinsicHeight());
                focusView.setCompoundDrawables(nofocusDrawable, null, null, null);
                focusView.setText(R.string.focus);
                break;

            case 3:
                Drawable bothFocusDrawable = context.getResources().getDrawable(R.drawable.icon_fans_button_both);
                bothFocusDrawable.setBounds(0, 0, bothFocusDrawable.getIntrinsicWidth(), bothFocusDrawable
                        .getIntrinsicHeight());
                focusView.setCompoundDrawables(bothFocusDrawable, null, null, null);
                focusView.setText(R.string.cacel_both_focus);
                break;
            case 1:
                Drawable addYetDrawable = context.getResources().getDrawable(R.drawable.icon_fans_button_addyet);
                addYetDrawable.setBounds(0, 0, addYetDrawable.getIntrinsicWidth(), addYetDrawable
                        .getIntrinsicHeight());
                focusView.setCompoundDrawables(addYetDrawable, null, null, null);
                focusView.setText(R.string.cacel_focus);
                break;
            default:
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_fans_button_both);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
                focusView.setCompoundDrawables(drawable, null, null, null);
                focusView.setText(R.string.cacel_both_focus);
                break;
        }
    }

    /**
     * Changes text only. Relation 1 or 3 shows cacel_focus, while 0, 2 and any other value show
     * add_focus.
     */
    public static void setFamilyFocusViewDrawable(Context context, TextView focusView, int relation) {
        switch (relation) {
            case 0:
            case 2:
                focusView.setText(R.string.add_focus);
                break;

            case 3:
                focusView.setText(R.string.cacel_focus);
                break;
            case 1:
                focusView.setText(R.string.cacel_focus);
                break;
            default:
                focusView.setText(R.string.add_focus);
                break;
        }
    }
    /**
     * Each handled order value sets both the right-hand icon and the text color. 0 gives the gray
     * icon with dark gray text, 1 gives the gray icon with golden yellow text, and 2 gives the
     * open icon with golden yellow text.
     */
    public void setTagRightCompoundDrawable(Context context, TextView focusView, int order) {
        Drawable dropDrawable = null;
        switch (order) {
            case 0:
                dropDrawable = context.getResources().getDrawable(R.drawable.icon_detail_sort_gary);
                focusView.setTextColor(context.getResources().getColor(R.color.dark_gray));
                break;
            case 1:
                dropDrawable = context.getResources().getDrawable(R.drawable.icon_detail_sort_gary);
                focusView.setTextColor(context.getResources().getColor(R.color.golden_yellow));
                break;
            case 2:
                dropDrawable = context.getResources().getDrawable(R.drawable.icon_detail_sort_open);
                focusView.setTextColor(context.getResources().getColor(R.color.golden_yellow));
                break;
        }
        // Bounds are required because setCompoundDrawables uses the drawable's current bounds. The
        // drawable is then placed on the right with 5 dp of padding from the text.
        dropDrawable.setBounds(0, 0, dropDrawable.getIntrinsicWidth(), dropDrawable.getIntrinsicHeight());
        focusView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 5.0F));
        focusView.setCompoundDrawables(null, null, dropDrawable, null);
    }

    // Blurs the bitmap with RenderScript, falling back to FastBlur on older API levels
    public static Bitmap getMaoBoLi(Context context, Bitmap bmp, int radius, boolean canReuseInBitmap) {
        // ScriptIntrinsicBlur exists only from API 17, which is the first level above JELLY_BEAN,
        // so older devices take the FastBlur branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            Bitmap ret;
            // When reuse is allowed, the blurred pixels are written back into bmp itself.
            // Otherwise they go into a mutable copy with the same config, and the caller's bitmap
            // is left unchanged.
            if (canReuseInBitmap) {
                ret = bmp;
            } else {
                ret = bmp.copy(bmp.getConfig(), true);
            }

            // Creates an input allocation from the bitmap and an output allocation of the same
            // type. U8_4 is four 8-bit channels per pixel, the layout of an ARGB_8888 bitmap.
            // setRadius accepts values above 0 and up to 25, and throws for any radius outside
            // that range.
            final RenderScript rs = RenderScript.create(context);
            final Allocation input = Allocation.createFromBitmap(rs, bmp, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            final Allocation output = Allocation.createTyped(rs, input.getType());
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);

            // The result must be copied out before the allocations are destroyed. The four destroy
            // calls then release the native RenderScript resources created by this call.
            output.copyTo(ret);
            input.destroy();
            output.destroy();
            script.destroy();
            rs.destroy();

            return ret;
        } else {
            // Passes the same radius and reuse flag to FastBlur.
            return FastBlur.doBlur(bmp, radius, canReuseInBitmap);
        }
    }

    public static String getImagePath(String remoteUrl) {
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());

        String imagePath = PathUtil.getInstance().getImagePath() + "/" + imageName;
        String temp = "msg";
        EMLog.d(temp, "image path:" + imagePath);
        return imagePath;
    }

    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length
                ());
        // The "th" prefix separates thumbnails from full images of the same name. For example,
        // "abc.jpg" becomes "<image dir>/thabc.jpg", while getImagePath returns "<image
        // dir>/abc.jpg".
        String path = PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
        String temp = "msg";
        EMLog.d(temp, "thum image path:" + path);
        return path;

    }

    public Double getScale(String scale) {
        // An empty input or text that Double.valueOf rejects, such as "abc", gives 1.0, while
        // "1.5" gives 1.5. valueOf trims surrounding whitespace and accepts "NaN" and "Infinity",
        // and those come back as NaN and Infinity rather than 1.0.
        if (StringUtil.isEmpty(scale)) {
            return 1.0;
        } else {
            try {
                return Double.valueOf(scale);
            } catch (Exception e) {
                return 1.0;
            }
        }
    }

    public void init(Context context) {
    }

    /**
     * The JVM initializes this holder class only on the first getInstance() call. That creates the
     * single instance lazily, and class initialization makes the creation thread-safe.
     */
    private static class ImageUtilHolder {
        public static final ImageUtil imageUtil = new ImageUtil();
    }

}
