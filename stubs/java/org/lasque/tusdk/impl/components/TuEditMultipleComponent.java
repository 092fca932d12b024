// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleComponentOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

/**
 * Stand-in for TuSDK's image editor component (TuSDK is not served): no editing is done; showing
 * it hands the given image straight back to the delegate, with imageFile set to the temp file
 * path (or the image's own path when none was given).
 */
public class TuEditMultipleComponent extends TuSdkComponent {
    private final TuEditMultipleComponentOption option = new TuEditMultipleComponentOption();
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditMultipleComponentOption componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        return this;
    }

    @Override
    public void showComponent() {
        TuSdkResult result = new TuSdkResult();
        result.image = image;
        result.imageSqlInfo = imageSqlInfo;
        result.imageFile = tempFilePath != null ? tempFilePath
                : imageSqlInfo != null ? new File(imageSqlInfo.path) : null;
        delegate.onComponentFinished(result, null, null);
    }
}
