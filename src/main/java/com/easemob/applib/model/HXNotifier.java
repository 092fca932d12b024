/*
 * Alerts the user to new IM messages when the message notification setting, read through
 * HXSDKHelper's model, is on. onNewMsg is the entry point: it posts a status bar notification only
 * when the helper reports no screen in front, then always tries the vibration and sound, which
 * viberateAndPlayTone throttles with lastNotifyTime. init must run before either, since both use
 * the application context it stores.
 */
package com.easemob.applib.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.applib.controller.HXSDKHelper;
import com.hyphenate.chat.EMMessage;

/**
 * Tells the user about new IM messages, when the message notification setting is on: a status
 * bar notification while the app is in the background, and a vibration and the default
 * notification sound, at most once per QUIET_PERIOD.
 */
public class HXNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "im_message";
    private static final long QUIET_PERIOD = 1000;

    private Context appContext;
    /**
     * Time of the last vibration and sound in epoch milliseconds; it starts at 0, so the first
     * call is never throttled.
     */
    private long lastNotifyTime;

    public HXNotifier init(Context context) {
        appContext = context.getApplicationContext();
        return this;
    }

    /**
     * Needs HXSDKHelper.getInstance to have run onInit, because the model comes from there.
     */
    private boolean enabled() {
        return HXSDKHelper.getInstance().getModel().getSettingMsgNotification();
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (!enabled()) {
            return;
        }
        if (!HXSDKHelper.getInstance().isAppInForeground()) {
            sendNotification(message);
        }
        viberateAndPlayTone(message);
    }

    private void sendNotification(EMMessage message) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later drop notifications that have no channel; creating a channel
            // that already exists with the same values does nothing, so repeating this on every
            // message keeps one channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()))
                .setContentText(message.getFrom() + " 发来一条新消息")
                .setAutoCancel(true);
        // getLaunchIntentForPackage can return null, and the notification is then posted without a
        // tap action. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The fixed id makes each new notification replace the previous one instead of stacking.
        manager.notify(NOTIFY_ID, builder.build());
    }

    public void viberateAndPlayTone(EMMessage message) {
        // With QUIET_PERIOD 1000, calls at 0, 400 and 1200 ms play at 0, skip at 400 (400 < 1000)
        // and play at 1200.
        if (!enabled() || System.currentTimeMillis() - lastNotifyTime < QUIET_PERIOD) {
            return;
        }
        lastNotifyTime = System.currentTimeMillis();
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 0 ms, vibrates 180, pauses 80 and vibrates 120; -1 plays it once
        // without repeating.
        vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
