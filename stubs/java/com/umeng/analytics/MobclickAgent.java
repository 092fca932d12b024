// Stand-in for Umeng analytics' MobclickAgent: the served 8.0.0 jar needs Umeng common's internals, which are not
// served, and lacks openActivityDurationTrack. It records the events and pages the app reports; it sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the app reports in memory: events by ID and the pages started and not yet ended.
 */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static final List<String> events = new ArrayList<>();
    private static final List<String> openPages = new ArrayList<>();
    private static boolean durationTrack = true;

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
        durationTrack = track;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onPageStart(String page) {
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
        openPages.clear();
    }

    public static List<String> getEvents() {
        return events;
    }
}
