// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * Stand-in for TuSDK's TuSdkHelperComponent (TuSDK is not served): opens a TuSDK screen from an
 * activity.
 */
public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    public void presentModalNavigationActivity(TuFragment fragment, boolean filpAction) {
        fragment.present(activity);
    }
}
