// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk;

import android.app.Activity;
import android.content.Intent;

import com.velvivan.xiaogouzaijia.thirdparty.MyAlbum.PickOrTakeImageActivity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.TuImagePicker;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * Stand-in for TuSDK's TuSdkGeeV1 component factory (TuSDK is not served). The album picks one
 * image from the phone's gallery through the app's own picker and hands it back unchanged (null
 * when cancelled); the editors hand their input image back unchanged. The editor needs no
 * window, so it opens the same way from a fragment.
 */
public class TuSdkGeeV1 {
    public static TuSdkComponent albumCommponent(final Activity activity,
                                                 final TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuSdkComponent(activity, delegate) {
            @Override
            public void showComponent() {
                Intent pick = new Intent(activity, PickOrTakeImageActivity.class).putExtra("extra_nums", 1);
                TuImagePicker.pick(activity, pick, new TuImagePicker.Callback() {
                    @Override
                    public void onPicked(TuSdkResult result) {
                        delegate.onComponentFinished(result, null, null);
                    }
                });
            }
        };
    }

    public static TuSdkComponent albumMultipleCommponent(Activity activity,
                                                         TuSdkComponent.TuSdkComponentDelegate delegate) {
        return albumCommponent(activity, delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity,
                                                                 TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(TuFragment fragment,
                                                                 TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(null, delegate);
    }

    public static TuEditMultipleComponent editCommponent(Activity activity,
                                                         TuSdkComponent.TuSdkComponentDelegate delegate) {
        return editMultipleCommponent(activity, delegate);
    }

    public static TuEditMultipleComponent editCommponent(TuFragment fragment,
                                                         TuSdkComponent.TuSdkComponentDelegate delegate) {
        return editMultipleCommponent(fragment, delegate);
    }
}
