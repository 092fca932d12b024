// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.util;

import android.util.Log;

/**
 * Stand-in for Hyphenate IM's EMLog (the Hyphenate SDK is not served): logs to logcat.
 */
public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
