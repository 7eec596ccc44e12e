package com.example.tj_notifyrating;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

/**
 * Replacement for the rating-reminder module: after the delay it posts a notification with the
 * given title, text and icon, count times intervalMs apart. Tapping it opens the given activity
 * with the app name as the string extra "test".
 */
public class Module_NotifyRating {
    private static final String CHANNEL = "rating";
    private final Context context;
    private final Class<?> activity;
    private final String packageName;
    private String appName;
    private long delayMs;
    private int count;
    private long intervalMs;
    private String title;
    private String text;
    private int iconRes;

    public Module_NotifyRating(Context context, Class<?> activity, String packageName) {
        this.context = context.getApplicationContext();
        this.activity = activity;
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSchedule(long delayMs, int count, long intervalMs) {
        this.delayMs = delayMs;
        this.count = count;
        this.intervalMs = intervalMs;
    }

    public void setNotification(String title, String text, int iconRes) {
        this.title = title;
        this.text = text;
        this.iconRes = iconRes;
    }

    public void start() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyRating();
                }
            }, delayMs + i * intervalMs);
        }
    }

    private void notifyRating() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, activity).putExtra("test", appName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        manager.notify(packageName, 1, notification);
    }
}
