// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Stand-in for TuSDK's CameraHelper (TuSDK is not served).
 */
public class CameraHelper {

    /**
     * True, after telling the user, when the device has no camera.
     */
    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        Toast.makeText(activity, "This device has no camera", Toast.LENGTH_SHORT).show();
        return true;
    }
}
