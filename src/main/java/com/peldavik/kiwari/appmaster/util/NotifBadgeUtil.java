package com.peldavik.kiwari.appmaster.util;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Keeps the total of unread chat messages (preference unread_count) and shows it on the launcher
 * icon.
 */
public class NotifBadgeUtil {

    public static void increaseUnreadCount(int count) {
        saveUnreadCount(PreferencesHelper.getInstance().getUnreadCount() + count);
    }

    public static void decreaseUnreadCount(int count) {
        saveUnreadCount(PreferencesHelper.getInstance().getUnreadCount() - count);
    }

    /**
     * Stores the total (never below 0) and applies it to the badge; 0 removes the badge.
     */
    public static void saveUnreadCount(int count) {
        int total = Math.max(count, 0);
        PreferencesHelper.getInstance().saveUnreadCount(total);
        if (total > 0) {
            ShortcutBadger.applyCount(KiwariMasterApp.getInstance(), total);
        } else {
            ShortcutBadger.removeCount(KiwariMasterApp.getInstance());
        }
    }
}
