package com.peldavik.kiwari.appmaster.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;

import java.util.Map;

/**
 * Pushes from the app backend (not the chat SDK's own): notices carrying "pn_type", and call
 * events carrying "system_event_type".
 */
public class PushNotificationUtil {

    /**
     * Shows the notice ("title" and "body" or "message" of the data) on the chat channel; a tap
     * opens the app.
     */
    public static void handlePN(Context context, RemoteMessage message) {
        Map<String, String> data = message.getData();
        String title = data.containsKey("title") ? data.get("title") : context.getString(R.string.app_name);
        String body = data.containsKey("body") ? data.get("body") : data.get("message");

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                ChatPreferencesHelper.getInstance().getRingtoneChannel())
                .setSmallIcon(R.drawable.ic_logo_chat_aja_28)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManagerCompat.from(context).notify(data.get("pn_type").hashCode(), builder.build());
    }

    /**
     * An "incoming" call push opens the callee's call screen, like the chat system event does.
     * Cancel and reject reach the open call screen through the chat system event (CallHandler).
     */
    public static void handlePNCall(Map<String, String> data) {
        if (!"call".equals(data.get("system_event_type")) || !"incoming".equals(data.get("call_event"))) {
            return;
        }
        User caller = DataUtil.getGson().fromJson(data.get("caller_user"), User.class);
        User callee = DataUtil.getGson().fromJson(data.get("callee_user"), User.class);
        PeldavikRtc.buildCallWith(data.get("call_room_id"))
                .setCallAs(PeldavikRtc.CallAs.CALLEE)
                .setCallType(Boolean.parseBoolean(data.get("is_video")) ? PeldavikRtc.CallType.VIDEO : PeldavikRtc.CallType.VOICE)
                .setCalleeUsername(callee.getPeldavikEmail())
                .setCallerUsername(caller.getPeldavikEmail())
                .setCallerDisplayName(caller.getFullname())
                .setCallerDisplayAvatar(caller.getAvatarUrl())
                .show(KiwariMasterApp.getInstance());
    }
}
