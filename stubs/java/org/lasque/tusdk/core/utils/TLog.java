// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.core.utils;

import android.util.Log;

/**
 * Stand-in for TuSDK's TLog (TuSDK is not served): formatted debug logging.
 */
public class TLog {

    public static void d(String format, Object... args) {
        Log.d("TuSdk", String.format(format, args));
    }
}
