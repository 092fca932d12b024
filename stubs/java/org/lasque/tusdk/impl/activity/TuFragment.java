// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.impl.activity;

import android.app.Activity;

/**
 * Stand-in for TuSDK's TuFragment (TuSDK is not served): a TuSDK screen. The stand-in screens
 * have no window of their own, so there is no progress hub or activity to dismiss.
 */
public class TuFragment {

    /**
     * Starts the screen's work on top of the given activity.
     */
    public void present(Activity activity) {
    }

    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
    }
}
