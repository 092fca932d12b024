/*
 * Empty service passed to Getui's PushManager; START_STICKY asks the system to restart it after
 * being killed, and it refuses binding.
 */
package com.velvivan.xiaogouzaijia.thirdparty.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的用户推送服务，交给 PushManager.initialize 使用。推送连接由个推 SDK 维护，本服务只需保持运行。
 */
public class DemoPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
