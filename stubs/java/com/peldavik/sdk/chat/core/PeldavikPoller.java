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

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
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
    /** Ids of the comments handled since the user was set, oldest first. */
    private static final Set<Long> HANDLED = new LinkedHashSet<>();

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

    /** Stops fetching; a fetch under way is interrupted. */
    public static synchronized void stop() {
        synchronized (HANDLED) {
            HANDLED.clear();
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        task = null;
    }

    private static void pollSafely() {
        try {
            poll();
        } catch (Throwable e) {
            Log.w(TAG, "poll failed: " + e);
        }
    }

    /**
     * Marks everything the server holds now as fetched, so that only what comes after the user
     * signed in counts as new (the first poll does it when this fails).
     */
    public static void initCursor() {
        PeldavikCacheManager cache = PeldavikCacheManager.getInstance();
        if (cache.getLastReceivedCommentId() >= 0) {
            return;
        }
        try {
            JSONObject results = PeldavikApi.getInstance().sync(0, 0).toBlocking().first();
            cache.setLastReceivedCommentId(results.optJSONObject("meta").optLong("last_comment_id"));
        } catch (RuntimeException e) {
            Log.w(TAG, "cursor: " + e);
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
     * counts it unread, posts PeldavikCommentReceivedEvent and shows a notification. A comment is
     * handled once (a push and a poll may both bring it); that it is stored already does not
     * count, since a room fetched meanwhile stores its last comment.
     */
    public static void onCommentReceived(PeldavikComment comment) {
        PeldavikDataStore store = PeldavikCore.getDataStore();
        PeldavikAccount account = PeldavikCore.getPeldavikAccount();
        synchronized (HANDLED) {
            if (!HANDLED.add(comment.getId())) {
                return;
            }
            if (HANDLED.size() > 1000) {
                HANDLED.remove(HANDLED.iterator().next());
            }
        }
        PeldavikComment stored = store.getComment(comment.getUniqueId());
        boolean mine = account != null && account.getEmail().equalsIgnoreCase(comment.getSenderEmail());
        PeldavikChatRoom room = store.getChatRoom(comment.getRoomId());
        if (room == null) {
            try {
                PeldavikChatRoom fetched = PeldavikApi.getInstance().getChatRoom(comment.getRoomId()).toBlocking().first();
                // Anyone may read a channel: it is stored only for a member (not on the event that one left it).
                if (account != null && fetched.getMember().stream().anyMatch(m -> account.getEmail().equalsIgnoreCase(m.getEmail()))) {
                    room = fetched;
                    room.setUnreadCount(0);
                    store.addOrUpdate(room);
                }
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
