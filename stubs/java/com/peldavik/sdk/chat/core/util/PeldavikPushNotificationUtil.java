// Stand-in for the chat SDK's chat notifications (written from the app's calls and its chat
// config).
package com.peldavik.sdk.chat.core.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;

import com.peldavik.sdk.PeldavikChatConfig;
import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.service.PeldavikNotificationReceiver;

/**
 * Shows one notification per room (id = the room id narrowed to int) for a comment another user
 * sent, as the chat config says: pushes on, not for the room on screen when so set, channel from
 * the channel interceptor, last say to the builder interceptor, tap and inline reply handled by
 * PeldavikNotificationReceiver.
 */
public class PeldavikPushNotificationUtil {
    public static final String KEY_REPLY_TEXT = "peldavik_reply_text";

    public static String getDefaultChannelId(Context context) {
        return context.getPackageName() + ".peldavik.sdk.notification.channel";
    }

    public static void handle(Context context, PeldavikComment comment) {
        PeldavikChatConfig config = PeldavikCore.getChatConfig();
        if (!config.isEnableFcmPushNotification()) {
            return;
        }
        if (config.isOnlyEnablePushNotificationOutsideChatRoom()
                && PeldavikCacheManager.getInstance().isRoomOpen(comment.getRoomId())) {
            return;
        }
        String channelId = getDefaultChannelId(context);
        if (config.isCustomNotificationChannel() && config.getNotificationChannelInterceptor() != null) {
            String custom = config.getNotificationChannelInterceptor().intercept(comment);
            if (custom != null) {
                channelId = custom;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        context.getString(R.string.peldavik_notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }

        int notificationId = PeldavikNumberUtil.convertToInt(comment.getRoomId());
        PeldavikChatRoom room = PeldavikCore.getDataStore().getChatRoom(comment.getRoomId());
        String title = room != null && room.isGroup() ? comment.getSender() + " - " + room.getName() : comment.getSender();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(config.getNotificationSmallIcon() != 0 ? config.getNotificationSmallIcon() : R.drawable.peldavik_ic_notification)
                .setContentTitle(title)
                .setContentText(readableMessage(context, comment))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(context, config.getAccentColor()))
                .setContentIntent(receiverIntent(context, PeldavikNotificationReceiver.ACTION_OPEN, comment, notificationId));
        if (config.getNotificationBigIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), config.getNotificationBigIcon()));
        }
        if (config.getRingtone() != null) {
            builder.setSound(config.getRingtone());
        }
        if (config.isEnableReplyNotification() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RemoteInput remoteInput = new RemoteInput.Builder(KEY_REPLY_TEXT)
                    .setLabel(context.getString(R.string.peldavik_reply_hint)).build();
            builder.addAction(new NotificationCompat.Action.Builder(R.drawable.peldavik_ic_notification,
                    context.getString(R.string.peldavik_reply),
                    receiverIntent(context, PeldavikNotificationReceiver.ACTION_REPLY, comment, notificationId))
                    .addRemoteInput(remoteInput).build());
            builder.setColor(ContextCompat.getColor(context, config.getInlineReplyColor()));
        }
        if (config.getNotificationBuilderInterceptor() != null
                && !config.getNotificationBuilderInterceptor().intercept(builder, comment)) {
            return;
        }
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    private static PendingIntent receiverIntent(Context context, String action, PeldavikComment comment, int requestCode) {
        Intent intent = new Intent(context, PeldavikNotificationReceiver.class)
                .setAction(action)
                .putExtra(PeldavikNotificationReceiver.EXTRA_COMMENT, comment);
        // The reply action's intent is filled in by the system (RemoteInput), so it must stay mutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    /** The comment as one line of notification text. */
    public static String readableMessage(Context context, PeldavikComment comment) {
        if (comment.isAttachment()) {
            return context.getString(R.string.peldavik_sent_a_file, comment.getAttachmentName());
        }
        return comment.getMessage();
    }
}
