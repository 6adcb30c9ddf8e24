/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the player's notification, a plain android Notification whose tap opens the given Activity (the app's launch screen when the class is not an Activity). */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class XmNotificationCreater {
    static final String CHANNEL_ID = "xmly_player";

    private static XmNotificationCreater instance;

    private XmNotificationCreater() {
    }

    public static synchronized XmNotificationCreater getInstanse(Context context) {
        if (instance == null) {
            instance = new XmNotificationCreater();
        }
        return instance;
    }

    public Notification initNotification(Context context, Class<?> target) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        CharSequence label = app.getApplicationInfo().loadLabel(app.getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW));
            }
        }
        Intent open = target != null && Activity.class.isAssignableFrom(target)
                ? new Intent(app, target)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int icon = app.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_media_play)
                .setContentTitle(label)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(app, 0, open, flags));
        }
        return builder.build();
    }
}
