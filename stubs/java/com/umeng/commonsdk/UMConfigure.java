// Stand-in for the Umeng common SDK, which is not served to this build; only what this app calls.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng common's UMConfigure (Umeng common is not served): records that the app
 * initialised it; nothing is sent.
 */
public class UMConfigure {
    private static boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
