/*
 * Reads and writes the app's IM and first-run flags in one private SharedPreferences file through
 * a single lazily made instance. init builds it once and getInstance throws until then. Every
 * setter goes through put, which writes in the background with apply, so a value read right after
 * a set is already seen in memory but may not be on disk yet.
 */
package com.easemob.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM and first-run settings kept in the "saveInfo" SharedPreferences file. init must run
 * first (the IM model does it when the application starts).
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String KEY_MSG_NOTIFICATION = "shared_key_setting_notification";
    private static final String KEY_AGREEMENT = "shared_key_agreement";
    private static final String KEY_GUIDE = "shared_key_guide";
    private static final String KEY_CURRENT_USER = "shared_key_current_username";
    private static final String KEY_CURRENT_PASSWORD = "shared_key_current_password";
    private static final String KEY_GROUPS_SYNCED = "shared_key_groups_synced";
    private static final String KEY_CONTACTS_SYNCED = "shared_key_contacts_synced";

    private static PreferenceManager instance;
    private final SharedPreferences sp;

    private PreferenceManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later contexts are ignored, so each new model
     * calling this again changes nothing.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context);
        }
    }

    /**
     * Throws IllegalStateException instead of returning null, so an early use fails at the call
     * itself.
     */
    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PreferenceManager.init was not called");
        }
        return instance;
    }

    private void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * A null value removes the key, as SharedPreferences does for putString with null; the
     * matching getter then returns its null default.
     */
    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** New-message notifications; on until turned off. */
    public boolean getSettingMsgNotification() {
        return sp.getBoolean(KEY_MSG_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean on) {
        put(KEY_MSG_NOTIFICATION, on);
    }

    /** Whether the user accepted the service agreement. */
    public boolean getAgreement() {
        return sp.getBoolean(KEY_AGREEMENT, false);
    }

    public void setAgreement(boolean agreed) {
        put(KEY_AGREEMENT, agreed);
    }

    /** Whether the guide pages were seen. */
    public boolean getGuide() {
        return sp.getBoolean(KEY_GUIDE, false);
    }

    public void setGuide(boolean seen) {
        put(KEY_GUIDE, seen);
    }

    public String getCurrentUsername() {
        // Returns null when no account is stored, which HXSDKHelper reads as not logged in.
        return sp.getString(KEY_CURRENT_USER, null);
    }

    public void setCurrentUserName(String username) {
        put(KEY_CURRENT_USER, username);
    }

    public String getCurrentPassword() {
        return sp.getString(KEY_CURRENT_PASSWORD, null);
    }

    public void setCurrentPassword(String password) {
        put(KEY_CURRENT_PASSWORD, password);
    }

    public boolean isGroupsSynced() {
        return sp.getBoolean(KEY_GROUPS_SYNCED, false);
    }

    public boolean isContactSynced() {
        return sp.getBoolean(KEY_CONTACTS_SYNCED, false);
    }
}
