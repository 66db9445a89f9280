/*
 * Registers, once per process, a receiver for JPush custom-message broadcasts on the application
 * context. The static field and synchronized register make repeat calls no-ops. The receiver only
 * accepts senders holding the given permission. Each message with non-empty text becomes a
 * notification that opens NewsActivity.
 */
package com.iflytek.elpmobile.apppocket.jpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.iflytek.elpmobile.apppocket.AppPermissions;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.news.activities.NewsActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收JPush自定义消息，显示为通知，点击打开消息中心
 */
public class JPushHelper {
    private static final int NOTIFY_ID = 1001;
    private static BroadcastReceiver receiver;

    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Broadcasts with no extras are dropped.
                    showNotification(c, extras.getString(JPushInterface.EXTRA_TITLE),
                            extras.getString(JPushInterface.EXTRA_MESSAGE));
                }
            }
        };
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED),
                AppPermissions.JPushPermission.JPUSH_MESSAGE_PERMISSION, null);
    }

    private static void showNotification(Context context, String title, String message) {
        // An empty message posts nothing; an empty title falls back to the app name.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // NEW_TASK is needed because the intent is started from a notification, outside any
        // activity's task.
        Intent open = new Intent(context, NewsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "news")
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pi);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id replaces any earlier notification, so only the latest message stays
        // visible.
        nm.notify(NOTIFY_ID, builder.build());
    }
}
