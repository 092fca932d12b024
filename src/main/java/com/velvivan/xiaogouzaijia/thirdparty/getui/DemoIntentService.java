/*
 * Runs on the IntentService worker thread for each push intent, taking the JSON text from
 * "payload". The raw text is first posted to the application's handler. The parsed PushMessage is
 * then stored and announced by an ordered broadcast, and finally shown as a notification whose tap
 * opens MainTabFragmentAct with the message's URL.
 */
package com.velvivan.xiaogouzaijia.thirdparty.getui;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.PushMessage;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.WebAppUtil;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;

/**
 * 个推透传消息接收服务。消息内容（JSON）以 "payload" 字符串附带在 Intent 中：
 * 保存为推送消息、刷新未读数，并发出通知，点击通知打开主页面，由主页面打开消息中的链接所指的页面。
 */
public class DemoIntentService extends IntentService {

    /**
     * Notification channel id shared by every push notification.
     */
    private static final String CHANNEL_ID = "push";

    public DemoIntentService() {
        super("DemoIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without "payload" is ignored.
        String payload = intent.getStringExtra("payload");
        if (payload != null) {
            onReceivePayload(payload);
        }
    }

    private void onReceivePayload(String payload) {
        // The raw text goes to the application as message 0 before parsing, so even a payload that
        // fails to parse still reaches it.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = payload;
        VelviVanApplication.sendMessage(msg);

        PushMessage message = JsonParse.getInstance().parsePushMessage(payload);
        // A payload that does not parse stops here: nothing is saved, broadcast or notified.
        if (message == null) {
            return;
        }
        DBUtil.getInstance().saveMessge(message);
        // Ordered broadcast with no receiver permission, sent after the message is saved so
        // receivers find it in the database.
        sendOrderedBroadcast(new Intent("com.pushmessage.main"), null);

        Intent open = new Intent(this, MainTabFragmentAct.class);
        open.putExtra(WebAppUtil.WEBAPP, message.getUrl());
        // NEW_TASK is required to start an activity from a service; SINGLE_TOP hands the intent to
        // an existing top instance instead of stacking a new one.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The truncated time is used as both the PendingIntent request code and the notification
        // id, so each push gets its own notification and target URL; two pushes in the same
        // millisecond share an id, and the later one replaces the earlier.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one with an existing id each time does not
        // add another channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.screens_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
