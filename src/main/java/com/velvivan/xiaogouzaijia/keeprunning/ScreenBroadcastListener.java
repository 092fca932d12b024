/*
 * Registers one BroadcastReceiver for the screen-on and screen-off system broadcasts and forwards
 * each one to the listener given at registration. registerListener() has to run before any
 * broadcast can arrive, and unregisterReceiver() ends delivery.
 */
package com.velvivan.xiaogouzaijia.keeprunning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the screen turning on and off to a ScreenStateListener while registered.
 */
public class ScreenBroadcastListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    private final Context context;
    private ScreenStateListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // listener is null until registerListener() runs, and that same call is what
                // registers the receiver.
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            }
        }
    };

    public ScreenBroadcastListener(Context context) {
        // The application context outlives any activity, so registering on it keeps no activity
        // referenced.
        this.context = context.getApplicationContext();
    }

    public void registerListener(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }
}
