package com.velvivan.xiaogouzaijia.utils;

import android.content.pm.PackageManager;

import com.velvivan.xiaogouzaijia.app.VelviVanApplication;

public class CheckUtils {

    private CheckUtils() {
    }

    /**
     * True when an app with this package name (for example "com.tencent.mm") is installed.
     */
    public static boolean iSInstalledThridApp(String packageName) {
        try {
            VelviVanApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
