// Stand-in for the Crasheye crash-reporting SDK, which is not served to this build; only what this app calls.
package com.xsj.crasheye;

import android.content.Context;

/**
 * Stand-in for the Crasheye crash-reporting SDK, which is not served: it sends nothing and only
 * records what the app registers, for tests to read.
 */
public class Crasheye {
    private static String appKey;
    private static String appVersion;
    private static String userIdentifier;
    private static boolean flushOnlyOverWiFi;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void setUserIdentifier(String userId) {
        userIdentifier = userId;
    }

    public static void setFlushOnlyOverWiFi(boolean onlyWiFi) {
        flushOnlyOverWiFi = onlyWiFi;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }

    public static boolean isFlushOnlyOverWiFi() {
        return flushOnlyOverWiFi;
    }
}
