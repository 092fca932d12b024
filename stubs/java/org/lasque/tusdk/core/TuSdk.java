// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.core;

import android.content.Context;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

/**
 * Stand-in for the TuSDK image SDK's TuSdk entry point (TuSDK is not served): there is no SDK to
 * start and no filters to load, so the filter manager is ready at once.
 */
public class TuSdk {

    public static void init(Context context, String appKey) {
    }

    public static void enableDebugLog(boolean enable) {
    }

    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        delegate.onFilterManagerInited(FilterManager.shared());
    }
}
