package com.peldavik.kiwari.appmaster.util;

import android.content.SharedPreferences;

import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids of rooms the user opened here while the server may still count them unread. Such rooms are
 * shown read until the server also reports 0 unread, which removes the id.
 */
public class UnreadCountUtil {
    private static final String KEY = "read_room_ids";

    public static void saveUnreadRoomId(String roomId) {
        Set<String> ids = getIds();
        ids.add(roomId);
        prefs().edit().putStringSet(KEY, ids).apply();
    }

    public static void removeUnreadRoomId(String roomId) {
        Set<String> ids = getIds();
        if (ids.remove(roomId)) {
            prefs().edit().putStringSet(KEY, ids).apply();
        }
    }

    public static boolean contain(String roomId) {
        return getIds().contains(roomId);
    }

    private static Set<String> getIds() {
        // The stored set must not be changed in place, so a copy is returned.
        return new HashSet<>(prefs().getStringSet(KEY, new HashSet<>()));
    }

    private static SharedPreferences prefs() {
        return PreferencesHelper.getInstance().Pref();
    }
}
