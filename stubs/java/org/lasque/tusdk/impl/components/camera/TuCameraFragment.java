// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.impl.components.camera;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuImagePicker;

/**
 * Stand-in for TuSDK's camera screen (TuSDK is not served): takes the picture with the system
 * camera and hands it to the delegate unchanged. A cancelled capture calls nothing.
 */
public class TuCameraFragment extends TuFragment {
    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void present(Activity activity) {
        TuImagePicker.pick(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new TuImagePicker.Callback() {
            @Override
            public void onPicked(TuSdkResult result) {
                if (result != null && delegate != null
                        && !delegate.onTuCameraFragmentCapturedAsync(TuCameraFragment.this, result)) {
                    delegate.onTuCameraFragmentCaptured(TuCameraFragment.this, result);
                }
            }
        });
    }

    public interface TuCameraFragmentDelegate {
        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        /**
         * Return true to take over the result here; false lets onTuCameraFragmentCaptured have it.
         */
        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);
    }
}
