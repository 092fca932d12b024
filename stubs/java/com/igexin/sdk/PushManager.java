// Stand-in for the Getui push SDK, which is not served to this build; only what this app calls.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Getui push SDK's PushManager (the SDK is not served): no push connection is
 * made and no client id is issued; it records the services the app registers and the alias and
 * tags it sets, for tests to read, and hands a pass-through message to the registered intent service.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;
    private String alias;
    private Tag[] tags = new Tag[0];

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        pushServiceClass = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<? extends Service> intentService) {
        intentServiceClass = intentService;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    /**
     * Replaces the device's tags; 0 means accepted.
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags.clone();
        return 0;
    }

    public Tag[] getTags() {
        return tags.clone();
    }

    /**
     * Delivers a pass-through message as Getui would: the intent service the app registered is
     * started with the message as its "payload". False when no intent service is registered.
     */
    public boolean deliver(Context context, String payload) {
        if (intentServiceClass == null) {
            return false;
        }
        context.startService(new Intent(context, intentServiceClass).putExtra("payload", payload));
        return true;
    }

    public Class<?> getPushServiceClass() {
        return pushServiceClass;
    }

    public Class<?> getIntentServiceClass() {
        return intentServiceClass;
    }

    public String getAlias() {
        return alias;
    }
}
