/*
 * Shows and removes the ongoing-call notification by promoting the calling service to the
 * foreground with it. Tapping the notification opens the given intent. On M and later, a hang-up
 * action sends the end-call broadcast that CallStateManager listens for.
 */
package com.torvetec.module.incall.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.telecom.InCallService;

import com.torvetec.module.smallvideo.R;

public final class NotificationHelper {

    // 通话通知ID
    private static final int NOTIFICATION_ID = 3645;

    /**
     * 显示正在通话的通知消息
     */
    public static void showOngoingCall(Service service, Intent intent, String title, String body) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates a silent channel on O and later. Creating a channel whose id already exists
            // is allowed, so this can run on every call.
            final NotificationChannel channel = new NotificationChannel(String.valueOf(NOTIFICATION_ID),
                    "IncomingCall",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(service, String.valueOf(NOTIFICATION_ID));
        } else {
            builder = new Notification.Builder(service);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setVibrate(null);
            builder.setSound(null);
        }

        builder.setShowWhen(true);
        // Request codes 1 and 2 keep the content PendingIntent and the action PendingIntent
        // distinct.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_notification_call);
        builder.setContentTitle(title);
        builder.setContentText(body);
        // The action is built with an Icon, which needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent actionIntent = new Intent();
            actionIntent.setAction("com.action.EndCall");
            // setPackage limits the broadcast to this app, where CallStateManager's receiver calls
            // hangUp.
            actionIntent.setPackage(service.getPackageName());
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(service, 2, actionIntent, PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(service, R.drawable.ic_notification_call),
                    "挂断", actionPendingIntent).build());
        }
        service.startForeground(NOTIFICATION_ID, builder.build());
    }

    /**
     * 取消正在通知消息的显示
     */
    public static void stopOngoingCall(InCallService service) {
        // Passing true also removes the notification.
        service.stopForeground(true);
    }

}
