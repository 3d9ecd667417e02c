package com.peldavik.kiwari.appmaster.util;

import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Keeps the stored rooms (Realm) in step with the comments the chat SDK receives, and tells one
 * listener (the open room or group screen) on the main thread. It touches Realm only when a
 * comment arrives, never when it is built.
 */
public class RealTimeChatroomHandler {

    public interface Listener {
        void onChatroomUpdated(Chatroom chatroom);

        /**
         * @param isDeletedFromServer true when the user left the room, false when removed by an
         *                            admin
         */
        void onChatroomRemoved(Chatroom chatroom, boolean isDeletedFromServer);
    }

    private final DataManager dataManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public RealTimeChatroomHandler(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * The user's own removal or leave deletes the stored room; other membership and name events
     * fetch the room again from the server; any other comment becomes the room's last message
     * (and counts as unread when someone else sent it).
     */
    public void updateChatrooms(PeldavikComment comment) {
        RealmHelper realmHelper = dataManager.getRealmHelper();
        Chatroom chatroom = realmHelper.getChatroomByPeldavikId(String.valueOf(comment.getRoomId()));

        if (SystemEventUtil.isSystemEvent(comment)) {
            JsonObject extraPayload = SystemEventUtil.getExtraPayload(comment);
            String type = SystemEventUtil.getExtraPayloadType(extraPayload);
            switch (type) {
                case "remove_member":
                case "left_room":
                    if (isMe(extraPayload)) {
                        if (chatroom != null) {
                            realmHelper.deleteChatroom(chatroom);
                            notifyRemoved(chatroom, type.equals("left_room"));
                        }
                        return;
                    }
                    refetch(comment.getRoomId());
                    return;
                case "add_member":
                case "change_room_name":
                    refetch(comment.getRoomId());
                    return;
                default:
                    break;
            }
        }

        if (chatroom != null) {
            chatroom.setLastMessage(PeldavikMessageUtil.getReadableMessage(comment));
            chatroom.setLastMessageId(comment.getId());
            chatroom.setLastMessageTimestamps(comment.getTime());
            if (!isMine(comment)) {
                chatroom.setUnreadCount(chatroom.getUnreadCount() + 1);
            }
            realmHelper.saveChatroom(chatroom, chatroom.isGroupChat());
            notifyUpdated(chatroom);
        }
    }

    /**
     * Removes the room's notifications and marks the stored room read.
     */
    public void clearUnreadNotif(int roomId) {
        NotificationManagerCompat.from(KiwariMasterApp.getInstance()).cancel(roomId);
        RealmHelper realmHelper = dataManager.getRealmHelper();
        Chatroom chatroom = realmHelper.getChatroomByPeldavikId(String.valueOf(roomId));
        if (chatroom != null && chatroom.getUnreadCount() != 0) {
            chatroom.setUnreadCount(0);
            realmHelper.saveChatroom(chatroom, chatroom.isGroupChat());
        }
    }

    private void refetch(long roomId) {
        dataManager.getChatroomByPeldavikRoomId(roomId)
                .subscribeOn(Schedulers.io())
                .subscribe(this::notifyUpdated, Timber::e);
    }

    private boolean isMe(JsonObject extraPayload) {
        PeldavikAccount account = Peldavik.getPeldavikAccount();
        return account != null && extraPayload.has("object_email")
                && account.getEmail().equals(extraPayload.get("object_email").getAsString());
    }

    private boolean isMine(PeldavikComment comment) {
        PeldavikAccount account = Peldavik.getPeldavikAccount();
        return account != null && account.getEmail().equals(comment.getSenderEmail());
    }

    private void notifyUpdated(Chatroom chatroom) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onChatroomUpdated(chatroom);
            }
        });
    }

    private void notifyRemoved(Chatroom chatroom, boolean isDeletedFromServer) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onChatroomRemoved(chatroom, isDeletedFromServer);
            }
        });
    }
}
