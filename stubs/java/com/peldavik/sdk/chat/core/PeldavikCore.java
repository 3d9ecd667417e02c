// Stand-in for the chat SDK's core state holder (written from the app's calls).
package com.peldavik.sdk.chat.core;

import android.app.Application;
import android.util.Log;

import com.peldavik.sdk.PeldavikChatConfig;
import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.chat.core.data.local.PeldavikDataBaseHelper;
import com.peldavik.sdk.chat.core.data.local.PeldavikDataStore;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;

import rx.schedulers.Schedulers;

/**
 * Holds the chat's state: the application, server settings, config, local store and the signed-in
 * account. While an account is set, PeldavikPoller fetches new comments.
 */
public class PeldavikCore {
    private static final String TAG = "PeldavikCore";
    private static Application apps;
    private static String appId;
    private static String baseUrl;
    private static String mqttBrokerUrl;
    private static PeldavikChatConfig chatConfig;
    private static PeldavikDataStore dataStore;
    private static PeldavikAccount account;

    public static void init(Application application, String appId, String baseUrl, String mqttBrokerUrl) {
        if (apps != application) {
            PeldavikPoller.stop();
            dataStore = null;
        }
        PeldavikCore.apps = application;
        PeldavikCore.appId = appId;
        PeldavikCore.baseUrl = baseUrl;
        PeldavikCore.mqttBrokerUrl = mqttBrokerUrl;
        PeldavikApi.reset();
        account = PeldavikCacheManager.getInstance().getAccount();
        if (account != null) {
            PeldavikPoller.start();
        }
    }

    public static Application getApps() {
        if (apps == null) {
            throw new IllegalStateException("Peldavik.initWithCustomServer() has not been called");
        }
        return apps;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getMqttBrokerUrl() {
        return mqttBrokerUrl;
    }

    public static synchronized PeldavikChatConfig getChatConfig() {
        if (chatConfig == null) {
            chatConfig = new PeldavikChatConfig();
        }
        return chatConfig;
    }

    public static synchronized PeldavikDataStore getDataStore() {
        if (dataStore == null) {
            dataStore = new PeldavikDataBaseHelper(getApps());
        }
        return dataStore;
    }

    public static PeldavikAccount getPeldavikAccount() {
        return account;
    }

    public static boolean hasSetupUser() {
        return account != null;
    }

    /** Keeps the signed-in account, registers the FCM token and starts fetching new comments. */
    public static void setAccount(PeldavikAccount newAccount) {
        PeldavikAccount old = account;
        if (old != null && !old.getEmail().equals(newAccount.getEmail())) {
            getDataStore().clear();
            PeldavikCacheManager.getInstance().clearData();
        }
        account = newAccount;
        PeldavikCacheManager.getInstance().saveAccount(newAccount);
        registerFcmToken(PeldavikCacheManager.getInstance().getFcmToken());
        PeldavikPoller.initCursor();
        PeldavikPoller.start();
    }

    /** Sends the device's FCM token to the chat server when pushes are on and a user is set. */
    public static void registerFcmToken(String token) {
        if (token == null || account == null || !getChatConfig().isEnableFcmPushNotification()) {
            return;
        }
        PeldavikApi.getInstance().registerDeviceToken(token)
                .subscribeOn(Schedulers.io())
                .subscribe(ok -> Log.d(TAG, "device token registered"), e -> Log.e(TAG, "device token", e));
    }

    public static void clearUser() {
        PeldavikPoller.stop();
        String token = PeldavikCacheManager.getInstance().getFcmToken();
        if (account != null && token != null) {
            PeldavikApi.getInstance().removeDeviceToken(token)
                    .subscribeOn(Schedulers.io())
                    .subscribe(ok -> Log.d(TAG, "device token removed"), e -> Log.e(TAG, "device token", e));
        }
        account = null;
        PeldavikCacheManager.getInstance().clearData();
        getDataStore().clear();
    }
}
