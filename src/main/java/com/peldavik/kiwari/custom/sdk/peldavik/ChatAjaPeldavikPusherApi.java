package com.peldavik.kiwari.custom.sdk.peldavik;

import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.remote.PeldavikPusherApi;

/**
 * Publishes the signed-in user's online status on the chat's real-time channel, so members
 * listening to this user see it online while a chat room is in front.
 */
public class ChatAjaPeldavikPusherApi {

    private static ChatAjaPeldavikPusherApi instance;

    private ChatAjaPeldavikPusherApi() {
    }

    public static synchronized ChatAjaPeldavikPusherApi getInstance() {
        if (instance == null) {
            instance = new ChatAjaPeldavikPusherApi();
        }
        return instance;
    }

    /**
     * Nothing is published while no chat user is set up (signed out).
     */
    public void setUserStatus(boolean online) {
        if (Peldavik.hasSetupUser()) {
            PeldavikPusherApi.getInstance().setUserStatus(online);
        }
    }
}
