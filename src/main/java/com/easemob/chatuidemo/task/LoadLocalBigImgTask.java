package com.easemob.chatuidemo.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chatuidemo.utils.ImageCache;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.velvivan.xiaogouzaijia.R;

/**
 * Decodes a local chat picture off the main thread, sampled down to about width x height, then
 * shows it: pictures more than three times taller than wide go to the large-image view (which
 * reads the file itself), others to the photo view and the image cache. The loading animation is
 * hidden when done; a file that cannot be decoded shows the default image.
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

    private final Activity activity;
    private final String path;
    private final PhotoView photoView;
    private final ImageView loadBar;
    private final com.velvivan.xiaogouzaijia.thirdparty.largeimage.PhotoView largeView;
    private final int width;
    private final int height;

    public LoadLocalBigImgTask(Activity activity, String path, PhotoView photoView, ImageView loadBar,
                               com.velvivan.xiaogouzaijia.thirdparty.largeimage.PhotoView largeView, int width, int height) {
        this.activity = activity;
        this.path = path;
        this.photoView = photoView;
        this.loadBar = loadBar;
        this.largeView = largeView;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        loadBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        loadBar.setVisibility(View.GONE);
        if (activity.isFinishing()) {
            return;
        }
        if (bitmap == null) {
            photoView.setImageResource(R.drawable.default_image);
        } else if (bitmap.getHeight() > 3L * bitmap.getWidth()) {
            largeView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            largeView.setImage(path);
            bitmap.recycle();
        } else {
            largeView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageBitmap(bitmap);
            ImageCache.getInstance().put(path, bitmap);
        }
    }
}
