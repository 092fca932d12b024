package com.velvivan.xiaogouzaijia.keeprunning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Keeps the process in the foreground while the screen is off: startActivity opens the
 * one-pixel SinglePixelActivity, which registers itself here, and finishActivity closes it again.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private final Context context;
    private WeakReference<Activity> activityRef;

    private ScreenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }

    void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void startActivity() {
        context.startActivity(new Intent(context, SinglePixelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void finishActivity() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
