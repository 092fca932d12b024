// Stand-in for the GrowingIO analytics SDK, which is not served to this build; only what this app calls.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the GrowingIO analytics SDK, which is not served: nothing is sent; it records the
 * configuration, the user (CS) and page (page group, PS) variables, tracked pages and custom
 * events the app registers. Pages are activities or fragments of either kind.
 */
public class GrowingIO {
    private static final GrowingIO instance = new GrowingIO();
    private static Configuration configuration;

    private final Map<String, String> userVariables = new HashMap<>();
    private final Map<Object, Map<String, String>> pageVariables = new WeakHashMap<>();
    private final List<String> trackedEvents = Collections.synchronizedList(new ArrayList<String>());

    public static GrowingIO startWithConfiguration(Application application, Configuration config) {
        configuration = config;
        return instance;
    }

    public static GrowingIO getInstance() {
        return instance;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public GrowingIO setCS1(String key, String value) {
        userVariables.put("cs1:" + key, value);
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        userVariables.put("cs2:" + key, value);
        return this;
    }

    public GrowingIO setCS10(String key, String value) {
        userVariables.put("cs10:" + key, value);
        return this;
    }

    public Map<String, String> getUserVariables() {
        return userVariables;
    }

    public GrowingIO setPageName(Object page, String name) {
        return putPage(page, "name", name);
    }

    public GrowingIO setPageGroup(Object page, String pageGroup) {
        return putPage(page, "pg", pageGroup);
    }

    public GrowingIO setPS1(Object page, String value) {
        return putPage(page, "ps1", value);
    }

    public GrowingIO setPS2(Object page, String value) {
        return putPage(page, "ps2", value);
    }

    public GrowingIO setPS3(Object page, String value) {
        return putPage(page, "ps3", value);
    }

    /**
     * Records that the fragment is tracked as a page of its activity.
     */
    public GrowingIO trackFragment(Object activity, Object fragment) {
        return putPage(fragment, "trackedIn", activity == null ? null : activity.getClass().getName());
    }

    public GrowingIO trackEditText(EditText editText) {
        return putPage(editText, "tracked", "true");
    }

    public synchronized Map<String, String> getPageVariables(Object page) {
        return pageVariables.get(page);
    }

    public void track(String eventId, JSONObject variables) {
        trackedEvents.add(eventId + (variables == null ? "" : " " + variables));
    }

    public List<String> getTrackedEvents() {
        return trackedEvents;
    }

    private synchronized GrowingIO putPage(Object page, String key, String value) {
        Map<String, String> vars = pageVariables.get(page);
        if (vars == null) {
            vars = new HashMap<>();
            pageVariables.put(page, vars);
        }
        vars.put(key, value);
        return this;
    }
}
