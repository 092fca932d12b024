/*
 * Connects screen broadcasts to ScreenManager: when the screen turns off it calls startActivity,
 * and when it turns on it calls finishActivity. One lazily created instance holds the manager, the
 * broadcast listener and the callback between calls. registerKeepRunningListener has to run before
 * unregisterKeepRunningListener has anything to remove.
 */
package com.velvivan.xiaogouzaijia.keeprunning;

import com.velvivan.xiaogouzaijia.app.VelviVanApplication;

public class KeepRunningUtils {

    private static KeepRunningUtils keepRunningUtils;
    private ScreenManager screenManager;
    private ScreenBroadcastListener listener;
    private ScreenBroadcastListener.ScreenStateListener screenStateListener;

    private KeepRunningUtils() {

    }

    /**
     * Checks for null twice, so the lock is only taken while no instance exists yet.
     */
    public static KeepRunningUtils getInstance() {
        if (keepRunningUtils == null) {
            synchronized (KeepRunningUtils.class) {
                if (keepRunningUtils == null) {
                    keepRunningUtils = new KeepRunningUtils();
                }
            }
        }
        return keepRunningUtils;
    }

    public void registerKeepRunningListener() {
        screenManager = ScreenManager.getInstance(VelviVanApplication.getInstance());
        listener = new ScreenBroadcastListener(VelviVanApplication.getInstance());
        screenStateListener = new ScreenBroadcastListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                screenManager.finishActivity();
            }

            @Override
            public void onScreenOff() {
                screenManager.startActivity();
            }
        };
        listener.registerListener(screenStateListener);
    }

    public void unregisterKeepRunningListener(){
        // Does nothing unless register has run. Setting listener to null makes a second call a
        // no-op.
        if (listener!=null&&screenStateListener!=null){
            listener.unregisterReceiver();
            listener=null;
        }
    }

}
