// Stand-in for the chat SDK's preference cache (written from the app's calls).
package com.peldavik.sdk.chat.core.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;

/**
 * Small values the chat keeps between runs, in the "peldavik_sdk" shared preferences: the
 * signed-in account, the polling cursor, the FCM token, the last camera file, and which room is
 * open on screen.
 */
public class PeldavikCacheManager {
    private static PeldavikCacheManager instance;
    private final Context context;
    private final SharedPreferences prefs;
    private volatile boolean inChatRoom;
    private volatile long openRoomId;

    private PeldavikCacheManager() {
        context = Peldavik.getApps();
        prefs = context.getSharedPreferences("peldavik_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized PeldavikCacheManager getInstance() {
        if (instance == null || instance.context != Peldavik.getApps()) {
            instance = new PeldavikCacheManager();
        }
        return instance;
    }

    /** A "file:" URI string of the last photo file made for the camera. */
    public String getLastImagePath() {
        return prefs.getString("last_image_path", null);
    }

    public void cacheLastImagePath(String path) {
        prefs.edit().putString("last_image_path", path).apply();
    }

    /**
     * Called by the chat screen when it shows (true) or hides (false) a room, so no notification
     * is shown for comments of the room the user is looking at.
     */
    public void setLastChatActivity(boolean inChatRoom, long roomId) {
        this.inChatRoom = inChatRoom;
        this.openRoomId = roomId;
    }

    /** True when the room is the one on screen. */
    public boolean isRoomOpen(long roomId) {
        return inChatRoom && openRoomId == roomId;
    }

    public PeldavikAccount getAccount() {
        String email = prefs.getString("account_email", null);
        if (email == null) {
            return null;
        }
        return new PeldavikAccount(email, prefs.getString("account_username", null),
                prefs.getString("account_avatar", null), prefs.getString("account_token", null));
    }

    public void saveAccount(PeldavikAccount account) {
        prefs.edit().putString("account_email", account.getEmail())
                .putString("account_username", account.getUsername())
                .putString("account_avatar", account.getAvatar())
                .putString("account_token", account.getToken())
                .apply();
    }

    /** Id of the newest comment fetched by polling; -1 until the first poll after login. */
    public long getLastReceivedCommentId() {
        return prefs.getLong("last_received_comment_id", -1);
    }

    public void setLastReceivedCommentId(long id) {
        prefs.edit().putLong("last_received_comment_id", id).apply();
    }

    public String getFcmToken() {
        return prefs.getString("fcm_token", null);
    }

    public void cacheFcmToken(String token) {
        prefs.edit().putString("fcm_token", token).apply();
    }

    /** Forgets the account and the polling cursor; the FCM token stays with the device. */
    public void clearData() {
        prefs.edit().remove("account_email").remove("account_username").remove("account_avatar")
                .remove("account_token").remove("last_received_comment_id").remove("last_image_path").apply();
        inChatRoom = false;
    }
}
