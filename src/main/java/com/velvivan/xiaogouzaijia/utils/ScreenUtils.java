package com.velvivan.xiaogouzaijia.utils;

import android.content.Context;

public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The system status bar height in pixels, or 0 when the platform does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
