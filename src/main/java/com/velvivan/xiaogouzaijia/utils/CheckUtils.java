package com.velvivan.xiaogouzaijia.utils;

import android.content.pm.PackageManager;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;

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
            // The share SDK answers for the platform apps it shares and signs in through.
            for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
                if (packageName.equals(UmengApi.packageOf(media))) {
                    return UMShareAPI.get(VelviVanApplication.getInstance()).isInstall(null, media);
                }
            }
            return false;
        }
    }
}
