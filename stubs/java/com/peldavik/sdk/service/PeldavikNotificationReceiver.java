// Stand-in for the chat SDK's notification action handler (written from the app's calls and its
// chat config).
package com.peldavik.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.peldavik.sdk.PeldavikChatConfig;
import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.sdk.chat.core.util.PeldavikNumberUtil;
import com.peldavik.sdk.chat.core.util.PeldavikPushNotificationUtil;

import rx.schedulers.Schedulers;

/**
 * A tap on a chat notification goes to the config's notification click listener (or opens the
 * app); an inline reply is posted to the room and the room's comments are marked read.
 */
public class PeldavikNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_OPEN = "com.peldavik.sdk.action.OPEN_COMMENT";
    public static final String ACTION_REPLY = "com.peldavik.sdk.action.REPLY_COMMENT";
    public static final String EXTRA_COMMENT = "extra_comment";

    @Override
    public void onReceive(Context context, Intent intent) {
        PeldavikComment comment = intent.getParcelableExtra(EXTRA_COMMENT);
        if (comment == null) {
            return;
        }
        NotificationManagerCompat.from(context).cancel(PeldavikNumberUtil.convertToInt(comment.getRoomId()));
        if (ACTION_REPLY.equals(intent.getAction())) {
            Bundle input = RemoteInput.getResultsFromIntent(intent);
            CharSequence text = input == null ? null : input.getCharSequence(PeldavikPushNotificationUtil.KEY_REPLY_TEXT);
            if (text == null || text.toString().trim().isEmpty() || !PeldavikCore.hasSetupUser()) {
                return;
            }
            PeldavikComment reply = PeldavikComment.generateMessage(comment.getRoomId(), text.toString());
            PeldavikCore.getDataStore().addOrUpdate(reply);
            PeldavikApi.getInstance().updateCommentStatus(comment.getRoomId(), comment.getId(), comment.getId())
                    .flatMap(ok -> PeldavikApi.getInstance().postComment(reply))
                    .subscribeOn(Schedulers.io())
                    .subscribe(sent -> Log.d("Peldavik", "reply sent"), e -> {
                        reply.setState(PeldavikComment.STATE_FAILED);
                        PeldavikCore.getDataStore().addOrUpdate(reply);
                    });
            return;
        }
        PeldavikChatConfig.NotificationClickListener listener = PeldavikCore.getChatConfig().getNotificationClickListener();
        if (listener != null) {
            listener.onClick(context, comment);
        } else {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
