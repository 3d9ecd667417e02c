/*
 * Handles Firebase Cloud Messaging pushes and token refreshes on top of the Peldavik SDK service.
 * A message accepted by the SDK's handleMessageReceived stops there. Any other message goes to
 * PushNotificationUtil according to its data key, and new tokens are stored and, for a logged-in
 * user, sent through registerDeviceToken.
 */
package com.peldavik.kiwari.appmaster.service;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.PushNotificationUtil;
import com.peldavik.sdk.service.PeldavikFirebaseService;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class FirebaseService extends PeldavikFirebaseService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map data = message.getData();
        Log.d("onMessageReceived", "onMessageReceived: " + data.toString());
        // true means the SDK consumed the message. Otherwise pn_type takes precedence over
        // system_event_type, and a message with neither key is only logged.
        if (handleMessageReceived(message)) return;
        if (data.containsKey("pn_type")) {
            PushNotificationUtil.handlePN(getBaseContext(), message);
        } else if (data.containsKey("system_event_type")) {
            PushNotificationUtil.handlePNCall(message.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("Peldavik", "onNewToken " + token);
        handleDeviceToken(token);
    }

    private void handleDeviceToken(String token) {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
        PreferencesHelper preferencesHelper = dataManager.getPreferencesHelper();
        // The token is saved before the login check, so it is kept even when nothing is sent now.
        preferencesHelper.putFirebaseToken(token);

        if (preferencesHelper.getLoggedInStatus()) {
            dataManager.registerDeviceToken()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                    }, throwable -> {

                    });
        }
    }
}
