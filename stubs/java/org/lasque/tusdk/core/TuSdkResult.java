// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

/**
 * Stand-in for TuSDK's TuSdkResult (TuSDK is not served): the image a component hands back.
 */
public class TuSdkResult {
    public File imageFile;
    public Bitmap image;
    public ImageSqlInfo imageSqlInfo;

    @Override
    public String toString() {
        return "TuSdkResult{imageFile=" + imageFile + ", path=" + (imageSqlInfo == null ? null : imageSqlInfo.path) + "}";
    }
}
