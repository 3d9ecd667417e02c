// Stand-in for the chat SDK's real-time channel (written from the app's calls). There is no
// broker here: what would be published goes to the chat server over HTTP (see PeldavikApi).
package com.peldavik.sdk.chat.core.data.remote;

import android.util.Log;

import rx.schedulers.Schedulers;

/**
 * Publishes the signed-in user's presence.
 */
public class PeldavikPusherApi {
    private static PeldavikPusherApi instance;

    public static synchronized PeldavikPusherApi getInstance() {
        if (instance == null) {
            instance = new PeldavikPusherApi();
        }
        return instance;
    }

    /** Sends online/offline in the background; failures are only logged. */
    public void setUserStatus(boolean online) {
        PeldavikApi.getInstance().setUserStatus(online)
                .subscribeOn(Schedulers.io())
                .subscribe(ok -> { }, e -> Log.w("PeldavikPusherApi", "status: " + e));
    }
}
