package com.velvivan.xiaogouzaijia.utils;

import android.content.Context;

public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The id of the color resource with this name in the app package, or 0 when there is none.
     */
    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
}
