package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.applib.model.HXNotifier;
import com.easemob.applib.model.HXSDKModel;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * Owns the IM SDK set-up, the signed-in IM account and the message notifier. The app makes one
 * subclass instance at start-up; getInstance returns it.
 */
public abstract class HXSDKHelper {

    private static HXSDKHelper me;

    protected Context appContext;
    protected HXSDKModel hxModel;
    protected HXNotifier notifier;
    private String hxId;
    private String password;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /** The settings model of this app. */
    protected abstract HXSDKModel createModel();

    public synchronized void onInit(Context context) {
        appContext = context.getApplicationContext();
        hxModel = createModel();
        notifier = new HXNotifier().init(appContext);
        EMClient.getInstance().init(appContext, new EMOptions());
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public String getHXId() {
        if (hxId == null) {
            hxId = hxModel.getHXId();
        }
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
        hxModel.saveHXId(hxId);
    }

    public String getPassword() {
        if (password == null) {
            password = hxModel.getPwd();
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        hxModel.savePassword(password);
    }

    /** True while an IM account and its password are stored, i.e. after a login until logout. */
    public boolean isLogined() {
        return getHXId() != null && getPassword() != null;
    }

    /** True while one of the app's screens is in front; no screen is tracked at this level. */
    public boolean isAppInForeground() {
        return false;
    }

    public boolean isGroupsSyncedWithServer() {
        return hxModel.isGroupsSynced();
    }

    public boolean isContactsSyncedWithServer() {
        return hxModel.isContactSynced();
    }

    /**
     * Signs out of the IM server; unbindDeviceToken also stops offline pushes to this device.
     * On success the stored password is cleared, so isLogined turns false.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                setPassword(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    public void logout(EMCallBack callback) {
        logout(false, callback);
    }
}
