/*
 * Keeps the IM settings and the signed-in account's name and password by passing each call to
 * PreferenceManager, and gives subclasses a closeDB hook for their own database. Building a model
 * is what runs PreferenceManager.init, so none of these getters work before a model exists.
 */
package com.easemob.applib.model;

import android.content.Context;

import com.easemob.applib.utils.PreferenceManager;

/**
 * The IM settings and the signed-in IM account, kept through PreferenceManager. Subclasses add
 * their local database.
 */
public class HXSDKModel {

    protected final Context context;

    public HXSDKModel(Context context) {
        // Kept as the application context, which subclasses hand to their database code.
        this.context = context.getApplicationContext();
        PreferenceManager.init(this.context);
    }

    public void setSettingMsgNotification(boolean on) {
        PreferenceManager.getInstance().setSettingMsgNotification(on);
    }

    public boolean getSettingMsgNotification() {
        return PreferenceManager.getInstance().getSettingMsgNotification();
    }

    public void saveHXId(String hxId) {
        PreferenceManager.getInstance().setCurrentUserName(hxId);
    }

    public String getHXId() {
        return PreferenceManager.getInstance().getCurrentUsername();
    }

    public void savePassword(String password) {
        PreferenceManager.getInstance().setCurrentPassword(password);
    }

    public String getPwd() {
        return PreferenceManager.getInstance().getCurrentPassword();
    }

    public boolean isGroupsSynced() {
        return PreferenceManager.getInstance().isGroupsSynced();
    }

    public boolean isContactSynced() {
        return PreferenceManager.getInstance().isContactSynced();
    }

    /** Closes the local database; there is none at this level. */
    public void closeDB() {
    }
}
