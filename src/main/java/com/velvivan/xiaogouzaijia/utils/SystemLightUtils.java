package com.velvivan.xiaogouzaijia.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the 0 to 255 scale of the system setting. Setting it changes only the
 * given activity's window, not the system value.
 */
public class SystemLightUtils {

    private SystemLightUtils() {
    }

    public static int getScreenBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255;
        }
    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
