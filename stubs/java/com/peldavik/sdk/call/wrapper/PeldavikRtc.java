// Stand-in for the chat SDK's voice/video call entry point (written from the app's calls). There
// is no media here: a call is a screen that shows whom you call and runs the app's listeners.
package com.peldavik.sdk.call.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the call user registered on this device and the call config, and builds calls.
 */
public class PeldavikRtc {
    private static Context appContext;
    private static final PeldavikCallConfig callConfig = new PeldavikCallConfig();

    public enum CallAs {
        CALLER, CALLEE
    }

    public enum CallType {
        VOICE, VIDEO
    }

    /** appId names the media service account, which this stand-in has none of. */
    public static void init(Context context, String appId) {
        PeldavikRtc.appContext = context.getApplicationContext();
    }

    public static PeldavikCallConfig getCallConfig() {
        return callConfig;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("peldavik_rtc", Context.MODE_PRIVATE);
    }

    /** Registers the signed-in user for calls. */
    public static void register(String email, String displayName, String avatarUrl) {
        prefs().edit().putString("email", email).putString("display_name", displayName)
                .putString("avatar_url", avatarUrl).apply();
    }

    public static boolean isRegistered() {
        return prefs().getString("email", null) != null;
    }

    public static void logout() {
        prefs().edit().clear().apply();
    }

    /** Starts describing a call in the call room callRoomId; show(Context) opens its screen. */
    public static PeldavikCall buildCallWith(String callRoomId) {
        return new PeldavikCall(callRoomId);
    }
}
