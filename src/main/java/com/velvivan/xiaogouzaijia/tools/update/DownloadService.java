/*
 * Downloads an update package in the background and hands it to the system installer.
 * onHandleIntent reads the url extra and posts an ongoing progress notification. It then streams
 * the response into a fixed file in the app's external files folder, updating the notification
 * each time the whole percent changes. On success it cancels the notification and calls install.
 * Any exception ends the work with a failure notice the user can dismiss, and no install starts.
 */
package com.velvivan.xiaogouzaijia.tools.update;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.velvivan.xiaogouzaijia.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：通知栏显示下载进度，下载完成后打开安装界面
 */
public class DownloadService extends IntentService {

    /**
     * The same id serves for the channel and for every notification this service posts.
     */
    private static final String CHANNEL_ID = "update";
    /**
     * One fixed id, so each progress update replaces the same notification and cancel removes it.
     */
    private static final int NOTIFY_ID = 1001;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0, and low importance keeps the frequent progress
        // updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.screens_download_title), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.screens_download_title))
                .setOngoing(true)
                .setProgress(100, 0, false);
        manager.notify(NOTIFY_ID, builder.build());

        // The name is the same each time, so a new download overwrites the previous package.
        File apk = new File(getExternalFilesDir(null), "xiaogouzaijia.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = null;
            OutputStream out = null;
            try {
                // getContentLength gives -1 when the server sends no length, and then progress
                // stays at 0 for the whole download.
                long total = conn.getContentLength();
                in = conn.getInputStream();
                out = new FileOutputStream(apk);
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Multiplies before dividing, in long: 5,242,880 of 10,485,760 bytes gives
                    // 524,288,000 / 10,485,760 = 50.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Notifies only when the whole percent changes, so at most about 100 updates
                    // are posted rather than one per 8 KB read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        builder.setProgress(100, progress, false)
                                .setContentText(getString(R.string.screens_download_progress, progress));
                        manager.notify(NOTIFY_ID, builder.build());
                    }
                }
                // The file is closed inside the try, so an error while closing counts as a
                // failure. The second close in finally then has no effect.
                out.close();
            } finally {
                closeQuietly(out);
                closeQuietly(in);
                conn.disconnect();
            }
        } catch (Exception e) {
            // On failure the notice is no longer ongoing and loses its progress bar, so the user
            // can swipe it away.
            builder.setOngoing(false).setProgress(0, 0, false)
                    .setContentText(getString(R.string.screens_download_fail));
            manager.notify(NOTIFY_ID, builder.build());
            return;
        }
        manager.cancel(NOTIFY_ID);
        install(apk);
    }

    /**
     * Errors from close are ignored, because the outcome of the download is already decided by
     * then.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private void install(File apk) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Needed because the installer is started from a service, not from an activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a file uri cannot be handed to another app. The file is therefore
            // shared through a FileProvider under the package name plus this suffix, and the
            // installer gets read permission.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".updateapk.fileprovider", apk);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }
}
