// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

/** Posts a notification for a new message, opening the app when tapped. */
public class EaseNotifier {
    private static final String CHANNEL = "chat";
    private final Context context;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    /**
     * Posts a notification on every call; EaseUI's notifier first skips silent messages and those
     * its settings provider disallows, and also vibrates and plays a tone.
     */
    public void onNewMsg(EMMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent open = PendingIntent.getActivity(context, 0,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        manager.notify(message.conversationId().hashCode(), builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(EaseUserUtils.getNick(message.getFrom()))
                .setContentText(EaseCommonUtils.getMessageDigest(message))
                .setContentIntent(open).setAutoCancel(true).build());
    }
}
