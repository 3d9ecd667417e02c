/*
 * Looks up the system NotificationManager once in the constructor and uses it for both calls: one
 * registers a high-importance chat channel with a given sound, lights and vibration, and the other
 * removes a channel by id. Both calls need Android 8.0 (API 26) or later, so callers must check
 * the version first.
 */
package com.peldavik.kiwari.appmaster.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Creates and deletes chat notification channels (API 26+). A channel's sound cannot change after
 * it is created, so a new ringtone means a new channel id.
 */
public class NotificationChannelUtil {
    private final NotificationManager notificationManager;

    public NotificationChannelUtil(Context context) {
        // The context is used only for this lookup and is not kept.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel(String channelId, String name, Uri sound) {
        // IMPORTANCE_HIGH lets the channel's notifications make sound and show as heads-up; the
        // name is what the user sees in the app's notification settings.
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        // These attributes play the sound as a notification sonification; a null sound gives a
        // silent channel.
        channel.setSound(sound, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        channel.enableLights(true);
        channel.enableVibration(true);
        notificationManager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void deleteChannel(String channelId) {
        notificationManager.deleteNotificationChannel(channelId);
    }
}
