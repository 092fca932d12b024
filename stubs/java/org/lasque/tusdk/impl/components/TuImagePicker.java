// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Part of the TuSDK stand-in (TuSDK is not served): a window-less fragment that asks the app's
 * album (the phone's gallery) or the system camera for one image, copies it unchanged into the
 * cache directory and hands it back as a TuSdkResult, or null when the user cancels.
 */
public class TuImagePicker extends Fragment {
    /** The app's picker answers this code with the picked photos as JSON under "imageList". */
    private static final int PICKED = 19;
    private Intent request;
    private Callback callback;

    public interface Callback {
        void onPicked(TuSdkResult result);
    }

    public static void pick(Activity activity, Intent request, Callback callback) {
        TuImagePicker picker = new TuImagePicker();
        picker.request = request;
        picker.callback = callback;
        activity.getFragmentManager().beginTransaction().add(picker, "tusdk_image_picker").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (request != null) {
            startActivityForResult(request, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TuSdkResult result = null;
        if ((resultCode == Activity.RESULT_OK || resultCode == PICKED) && data != null) {
            File file = new File(getActivity().getCacheDir(), "tusdk_" + System.currentTimeMillis() + ".jpg");
            try {
                if (copy(data, file)) {
                    result = new TuSdkResult();
                    result.imageFile = file;
                    result.image = BitmapHelper.getBitmap(file);
                    result.imageSqlInfo = new ImageSqlInfo();
                    result.imageSqlInfo.path = file.getAbsolutePath();
                }
            } catch (IOException e) {
                Log.e("TuSdk", "cannot read the picked image", e);
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback != null) {
            callback.onPicked(result);
        }
    }

    /**
     * Gallery answers carry a Uri (the app's picker a path); a camera without an output file
     * answers with a small bitmap.
     */
    private boolean copy(Intent data, File file) throws IOException {
        Uri uri = data.getData();
        if (uri == null && data.getStringExtra("imageList") != null) {
            List<PhotoItem> photos = JSONUtil.getInstance().JsonToJavaS(data.getStringExtra("imageList"), PhotoItem.class);
            uri = photos.isEmpty() ? null : Uri.fromFile(new File(photos.get(0).getImagePath()));
        }
        if (uri != null) {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        }
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumbnail instanceof Bitmap) {
            OutputStream out = new FileOutputStream(file);
            try {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            return true;
        }
        return false;
    }
}
