/*
 * Posts a download notification and rewrites it in place. Every show call builds a new
 * notification under the same fixed id, so the system replaces the previous one instead of adding
 * another, and cancel removes it. On Android O and later the constructor first registers a
 * low-importance channel, which notifications there need.
 */
package com.eldero.android.product.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.eldero.android.product.R;

/**
 * 下载进度通知：同一条通知随进度更新，完成或失败时取消
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an id that already exists does not create a second channel, so building
            // this class more than once is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void show(String title, String text, int progress, PendingIntent intent) {
        // Progress is read as a percentage of 100 and shown as a determinate bar; setOnlyAlertOnce
        // keeps the later updates free of sound and vibration.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setContentIntent(intent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
