package com.velvivan.xiaogouzaijia.thirdparty.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UMengChannel {

    private UMengChannel() {
    }

    /**
     * The value of an application meta-data entry in the manifest (such as "UMENG_CHANNEL"), or
     * null when it is missing.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
