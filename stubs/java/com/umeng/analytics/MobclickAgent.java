// Stand-in for Umeng analytics' MobclickAgent: the served 8.0.0 jar needs Umeng common's internals, which are not
// served, and lacks openActivityDurationTrack. Analytics has nowhere to report to here, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
