package com.velvivan.xiaogouzaijia.thirdparty.getui;

import android.app.Activity;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

/**
 * Getui push set-up for this app: the push service classes, the user id as the alias (so a push
 * can be sent to one user) and the "family" tag on foster families' devices (so a push can go to
 * all families).
 */
public class GeTuiApi {

    public static final String TAG_FAMILY = "family";

    private static final GeTuiApi instance = new GeTuiApi();

    private GeTuiApi() {
    }

    public static GeTuiApi getInstance() {
        return instance;
    }

    public void initialize(Activity activity) {
        PushManager.getInstance().initialize(activity.getApplicationContext(), DemoPushService.class);
    }

    public void registerPushIntentService(Context context, Class intentService) {
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), intentService);
    }

    public void bindAlias(Context context, String userId) {
        PushManager.getInstance().bindAlias(context.getApplicationContext(), userId);
    }

    /** Called on login when the user runs a foster family. */
    public void bindAliasForFamily(Context context) {
        Tag tag = new Tag();
        tag.setName(TAG_FAMILY);
        PushManager.getInstance().setTag(context.getApplicationContext(), new Tag[]{tag},
                String.valueOf(System.currentTimeMillis()));
    }

    /** Unbinds the alias from this device only. */
    public void unBindAlias(Context context, String userId) {
        PushManager.getInstance().unBindAlias(context.getApplicationContext(), userId, true);
    }
}
