// Stand-in for the chat SDK's push service (written from the app's calls); a served
// FirebaseMessagingService.
package com.peldavik.sdk.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.PeldavikPoller;
import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.sdk.chat.core.util.PeldavikAndroidUtil;

import org.json.JSONObject;

/**
 * Takes the chat's own pushes: a data message whose key "peldavik_sdk" holds one comment as the
 * chat API's COMMENT JSON (see PeldavikApi). Such a comment is handled like a polled one (stored,
 * event posted, notification shown once). Keeps the FCM token and registers it with the chat
 * server when a user is set.
 */
public class PeldavikFirebaseService extends FirebaseMessagingService {
    public static final String PUSH_KEY = "peldavik_sdk";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        handleMessageReceived(remoteMessage);
    }

    /** True when the push was the chat's and has been handled; false leaves it to the app. */
    public boolean handleMessageReceived(RemoteMessage remoteMessage) {
        String json = remoteMessage.getData().get(PUSH_KEY);
        if (json == null || !PeldavikCore.hasSetupUser()) {
            return false;
        }
        try {
            JSONObject comment = new JSONObject(json);
            PeldavikAndroidUtil.runOnBackgroundThread(() -> PeldavikPoller.onCommentReceived(PeldavikApi.parseComment(comment)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        PeldavikCacheManager.getInstance().cacheFcmToken(token);
        PeldavikCore.registerFcmToken(token);
    }
}
