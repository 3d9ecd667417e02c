/*
 * Stores chat notification settings in the private preference file chat.qisme.sp: notifications on
 * or off, ringtone and its URI, notification channel, vibration and LED color. Most settings have
 * a global key ending in _default and a per-room key with the room id appended. A room getter
 * reads its own key and falls back to the global getter, which falls back to a fixed default,
 * while the ringtone URI getters have no fallback. Fallbacks are resolved on every read, so
 * changing a global value changes every room that has no value of its own.
 */
package com.peldavik.kiwari.appmaster.model.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.Peldavik;

/**
 * Helper class untuk menghandle local data external library Qisme Chat
 */

public class ChatPreferencesHelper {

    /**
     * Created lazily; the first getInstance call opens the preference file through
     * KiwariMasterApp.
     */
    private static ChatPreferencesHelper INSTANCE;

    private SharedPreferences sharedPreferences;

    private ChatPreferencesHelper(){
        sharedPreferences = KiwariMasterApp.getInstance().getSharedPreferences("chat.qisme.sp",Context.MODE_PRIVATE);
    }

    public static ChatPreferencesHelper getInstance(){
        if (INSTANCE == null){
            INSTANCE = new ChatPreferencesHelper();
        }
        return INSTANCE;
    }


    public void setEnableNotification(boolean enable) {
        sharedPreferences.edit().putBoolean("enable_pn_default", enable).apply();
    }


    public boolean isEnableNotification() {
        return sharedPreferences.getBoolean("enable_pn_default", true);
    }


    public void setEnableNotification(long roomId, boolean enable) {
        sharedPreferences.edit().putBoolean("enable_pn_" + roomId, enable).apply();
    }


    public boolean isEnableNotification(long roomId) {
        // Example: room 42 reads enable_pn_42; if that key is absent it uses enable_pn_default,
        // and if that is absent too, true.
        return sharedPreferences.getBoolean("enable_pn_" + roomId, isEnableNotification());
    }


    /**
     * Writes the same string under both ringtone_uri and ringtone_default, so getRingtone and
     * getRingtoneUri return the same value afterwards.
     */
    public void setRingtone(String ringtone) {
        Log.e("XLOGKRING","5: "+ringtone);
        setRingtoneUri(ringtone);
        sharedPreferences.edit().putString("ringtone_default", ringtone).apply();
    }


    public String getRingtone() {
        // Until a ringtone is set, this returns the system default notification sound URI as a
        // string.
        return sharedPreferences.getString("ringtone_default", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
    }


    /**
     * Room counterpart of setRingtone: it writes both ringtone_uri_<roomId> and ringtone_<roomId>.
     */
    public void setRingtone(long roomId, String ringtone) {
        Log.e("XLOGKRING","7: "+ringtone);
        setRingtoneUri(roomId, ringtone);
        sharedPreferences.edit().putString("ringtone_" + roomId, ringtone).apply();
    }


    /**
     * Falls back to the global ringtone (the system default until one is chosen) when no room value is stored.
     */
    public String getRingtone(long roomId) {
        return sharedPreferences.getString("ringtone_" + roomId, getRingtone());
    }


    public void setRingtoneUri(String ringtoneUri) {
        sharedPreferences.edit().putString("ringtone_uri", ringtoneUri).apply();
    }


    public String getRingtoneUri() {
        // Returns null, not the system default, when setRingtone has never been called.
        return sharedPreferences.getString("ringtone_uri", null);
    }


    public void setRingtoneUri(long roomId, String ringtoneUri) {
        sharedPreferences.edit().putString("ringtone_uri_" + roomId, ringtoneUri).apply();
    }


    public String getRingtoneUri(long roomId) {
        // Does not fall back to the global URI and returns null when this room has no stored
        // value.
        return sharedPreferences.getString("ringtone_uri_" + roomId, null);
    }


    public void setRingtoneChannel(String channel) {
        sharedPreferences.edit().putString("ringtone_channel_default", channel).apply();
    }


    public String getRingtoneChannel() {
        // The default channel id is built from the package name, so com.example.app gives
        // com.example.app.peldavik.sdk.notification.channel.
        return sharedPreferences.getString("ringtone_channel_default", Peldavik.getApps().getPackageName() + ".peldavik.sdk.notification.channel");
    }


    public void setRoomRingtoneChannel(long roomId, String channel) {
        sharedPreferences.edit().putString("ringtone_channel_" + roomId, channel).apply();
    }


    public String getRoomRingtoneChannel(long roomId) {
        // Falls back to the global channel id, which in turn defaults to the id built from the
        // package name.
        return sharedPreferences.getString("ringtone_channel_" + roomId, getRingtoneChannel());
    }


    public void setEnableVibration(boolean enable) {
        sharedPreferences.edit().putBoolean("enable_vibration_default", enable).apply();
    }


    public boolean isEnableVibration() {
        return sharedPreferences.getBoolean("enable_vibration_default", true);
    }


    public void setEnableVibration(long roomId, boolean enable) {
        sharedPreferences.edit().putBoolean("enable_vibration_" + roomId, enable).apply();
    }


    public boolean isEnableVibration(long roomId) {
        return sharedPreferences.getBoolean("enable_vibration_" + roomId, isEnableVibration());
    }


    public void setLedColor(@ColorInt int color) {
        sharedPreferences.edit().putInt("led_color_default", color).apply();
    }


    @ColorInt
    public int getLedColor() {
        // The default LED color is the app's colorPrimary resource, looked up on each read.
        return sharedPreferences.getInt("led_color_default", ContextCompat.getColor(KiwariMasterApp.getInstance(), R.color.colorPrimary));
    }


    public void setLedColor(long roomId, @ColorInt int color) {
        sharedPreferences.edit().putInt("led_color_" + roomId, color).apply();
    }


    @ColorInt
    public int getLedColor(long roomId) {
        return sharedPreferences.getInt("led_color_" + roomId, getLedColor());
    }

    /**
     * Removes every key in chat.qisme.sp, which returns all global and room settings to their
     * defaults.
     */
    public void clearData(){
        sharedPreferences.edit().clear().apply();
    }

}
