// Stand-in for the chat SDK's real-time connection (written from the app's calls): in place of
// the broker, new comments are fetched from the chat server by polling while a user is set.
package com.peldavik.sdk.chat.core;

import android.util.Log;

import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.chat.core.data.local.PeldavikDataStore;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.sdk.chat.core.event.PeldavikCommentReceivedEvent;
import com.peldavik.sdk.chat.core.util.PeldavikPushNotificationUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Every two seconds asks the chat server for comments newer than the last one fetched (the cursor
 * is kept in PeldavikCacheManager; the first poll after sign-in only sets it). Each comment is
 * stored; those of other users are also posted as PeldavikCommentReceivedEvent and notified.
 */
public class PeldavikPoller {
    private static final String TAG = "PeldavikPoller";
    private static final long INTERVAL_MS = 2000;
    private static ScheduledExecutorService executor;
    private static ScheduledFuture<?> task;

    public static synchronized void start() {
        if (task != null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "peldavik-poller");
                thread.setDaemon(true);
                return thread;
            });
        }
        task = executor.scheduleWithFixedDelay(PeldavikPoller::pollSafely, 500, INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public static synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private static void pollSafely() {
        try {
            poll();
        } catch (Throwable e) {
            Log.w(TAG, "poll failed: " + e);
        }
    }

    /** One round: fetch what is new and hand it on. */
    public static void poll() {
        if (!PeldavikCore.hasSetupUser()) {
            return;
        }
        PeldavikCacheManager cache = PeldavikCacheManager.getInstance();
        long last = cache.getLastReceivedCommentId();
        JSONObject results = PeldavikApi.getInstance().sync(Math.max(last, 0), last < 0 ? 0 : 100).toBlocking().first();
        if (last < 0) {
            cache.setLastReceivedCommentId(results.optJSONObject("meta").optLong("last_comment_id"));
            return;
        }
        List<PeldavikComment> comments = PeldavikApi.commentsOf(results);
        for (PeldavikComment comment : comments) {
            onCommentReceived(comment);
            if (comment.getId() > cache.getLastReceivedCommentId()) {
                cache.setLastReceivedCommentId(comment.getId());
            }
        }
    }

    /**
     * Stores a comment that came from the server (poll or push) and, when another user sent it,
     * counts it unread, posts PeldavikCommentReceivedEvent and shows a notification. A comment
     * already stored with that id is not handled again.
     */
    public static synchronized void onCommentReceived(PeldavikComment comment) {
        PeldavikDataStore store = PeldavikCore.getDataStore();
        PeldavikAccount account = PeldavikCore.getPeldavikAccount();
        PeldavikComment stored = store.getComment(comment.getUniqueId());
        if (stored != null && stored.getId() == comment.getId() && stored.getState() >= PeldavikComment.STATE_ON_PELDAVIK) {
            return;
        }
        boolean mine = account != null && account.getEmail().equalsIgnoreCase(comment.getSenderEmail());
        PeldavikChatRoom room = store.getChatRoom(comment.getRoomId());
        if (room == null) {
            try {
                room = PeldavikApi.getInstance().getChatRoom(comment.getRoomId()).toBlocking().first();
                room.setUnreadCount(0);
                store.addOrUpdate(room);
            } catch (Exception e) {
                Log.w(TAG, "room " + comment.getRoomId() + ": " + e);
            }
        }
        if (stored != null && stored.getState() > comment.getState()) {
            comment.setState(stored.getState());
        }
        store.addOrUpdate(comment);
        if (mine) {
            return;
        }
        boolean open = PeldavikCacheManager.getInstance().isRoomOpen(comment.getRoomId());
        if (room != null && !open) {
            room = store.getChatRoom(comment.getRoomId());
            room.setUnreadCount(room.getUnreadCount() + 1);
            store.update(room);
        }
        EventBus.getDefault().post(new PeldavikCommentReceivedEvent(comment));
        PeldavikPushNotificationUtil.handle(PeldavikCore.getApps(), comment);
    }
}
