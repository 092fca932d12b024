/*
 * The Bugtags SDK (in-app bug reporting) is not served for this build, so this wrapper has
 * nothing to hand its calls to: every method does nothing. Only the members this app calls.
 */
package com.velvivan.xiaogouzaijia.thirdparty.bugtags;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public class BugTagsApi {

    private static final BugTagsApi instance = new BugTagsApi();

    private BugTagsApi() {
    }

    public static BugTagsApi getInstance() {
        return instance;
    }

    public void init(Application application) {
    }

    /** 1 would open reporting by shaking the phone, 0 turns it off. */
    public void setBugTagOptions(int option) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
