/*
 * Holds the preference key names shared across the app and hands out a SharedPreferences file by
 * name. getInstance opens the named file and also stores it in the static sp field, so sp always
 * points at whichever file was opened last; code that reads sp directly depends on that call
 * order.
 */
package com.velvivan.xiaogouzaijia.sqltools;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    public static String FAMILYENV = "familyenv";
    public static String FAMILYENVOTHER = "familyenvother";
    public static String FAMILYPET = "familypet";
    public static String FAMILYPHOTO = "familyphoto";

    public static String FAMILYNAME = "familyname";
    public static String FAMILYREALNAME = "familyrealname";
    public static String IMAGE = "image";
    public static String FAMILYADDRESS = "familyaddress";
    public static String FAMILYDESC = "familydesc";
    public static String FAMILYGOOD = "familyGood";
    public static String FAMILYAGREE = "familyagree";
    public static String FAMILYPRICE = "familyprice";
    public static String FAMILYINTERVIEW = "familyinterview";

    public static String USERSELECTCITY = "USERSELECTCITY";
    public static SharedPreferences sp;
    public static String IMAGE_TOKEN = "image_token";
    public static String FAMILY_FILTER = "family_filter";
    /**
     * 寄养家庭位置
     */
    public static String FOSTERFAMILYPOSITION = "fosterfamilyposition";

    private SPUtils() {
    }

    /**
     * Context.MODE_PRIVATE keeps the file readable only by this app.
     */
    public static SharedPreferences getInstance(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp;
    }
}
