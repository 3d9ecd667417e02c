/*
 * Turns chat rooms and comments from the Peldavik SDK's local data store into the app's Chatroom
 * rows and hands them to the attached SearchChatMvpView. getChats reads the stored rooms twice,
 * once mapped to Chatroom and once as raw SDK rooms, applies the same filter to both, and passes
 * both lists to showChats. searchMessage runs a comment search and passes the mapped hits to
 * showComments. Both public entry points call checkViewAttached before touching getMvpView, and
 * room reads block the calling thread until the store's observable completes.
 */
package com.peldavik.kiwari.appmaster.ui.searchchat;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class SearchChatPresenter extends BasePresenter<SearchChatMvpView> {

    private final DataManager dataManager;

    public SearchChatPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void getChats() {
        checkViewAttached();
        // Each list comes from its own read of the store, filtered the same way.
        getMvpView().showChats(getChatroomListTmp(), getPeldavikChatRoomListTmp());
    }

    public void searchMessage(String query) {
        checkViewAttached();
        search(query);
    }

    private void search(String query) {
        List<PeldavikComment> listFilter = Peldavik.getDataStore().searchComments(query, -1, 0);
        // An empty search result reaches showComments as an empty list.
        getMvpView().showComments(getMessageList(listFilter));
    }

    private List<Chatroom> getMessageList(List<PeldavikComment> list) {
        List<Chatroom> chatroomList = new ArrayList<>();
        for (PeldavikComment peldavikComment : list) {
            Chatroom chatroom = getPeldavikCommentToChatroom(peldavikComment);
            // Only the first mapped row is flagged. For example, three hits give the flags true,
            // false, false, and no hits give no rows and no flag.
            if (chatroomList.isEmpty()) chatroom.setFirstCategory(true);
            chatroomList.add(chatroom);
        }
        return chatroomList;
    }

    /**
     * Builds a non-message row, using the room id as both the room id and the topic id string. The
     * last-message fields are filled only when the room has a last comment; otherwise they keep
     * the Chatroom defaults. Each member becomes a User carrying its email, its username as full
     * name, and its avatar.
     */
    private Chatroom getPeldavikChatRoomToChatroom(PeldavikChatRoom peldavikChatRoom) {
        Chatroom chatroom = new Chatroom();
        chatroom.setMessage(false);
        chatroom.setPeldavikRoomId(String.valueOf(peldavikChatRoom.getId()));
        chatroom.setPeldavikTopicId(String.valueOf(peldavikChatRoom.getId()));
        chatroom.setChatName(peldavikChatRoom.getName());
        chatroom.setChatAvatarUrl(peldavikChatRoom.getAvatarUrl());
        chatroom.setGroupChat(peldavikChatRoom.isGroup());
        chatroom.setChannel(peldavikChatRoom.isChannel());
        chatroom.setPeldavikRoomName(peldavikChatRoom.getName());

        PeldavikComment peldavikComment = peldavikChatRoom.getLastComment();
        if (peldavikComment != null) {
            chatroom.setLastMessage(peldavikComment.getMessage());
            chatroom.setLastMessageTimestamps(peldavikComment.getTime());
            chatroom.setPeldavikComment(peldavikChatRoom.getLastComment());
            chatroom.setLastMessageId(peldavikComment.getId());
        }

        List<User> userList = new ArrayList<>();
        for (PeldavikRoomMember roomMember : peldavikChatRoom.getMember()) {
            User user = new User();
            user.setPeldavikEmail(roomMember.getEmail());
            user.setFullname(roomMember.getUsername());
            user.setAvatarUrl(roomMember.getAvatar());
            userList.add(user);
        }
        chatroom.setUsers(userList);

        return chatroom;
    }

    /**
     * Builds a message row named after the sender. The timestamp is copied into a new Date, so the
     * row does not share the comment's Date object. A comment whose time is null throws
     * NullPointerException here.
     */
    private Chatroom getPeldavikCommentToChatroom(PeldavikComment peldavikComment) {
        Chatroom chatroom = new Chatroom();
        chatroom.setMessage(true);
        chatroom.setChatName(peldavikComment.getSender());
        chatroom.setLastMessage(peldavikComment.getMessage());
        chatroom.setLastMessageTimestamps(new Date((peldavikComment.getTime().getTime())));
        chatroom.setPeldavikComment(peldavikComment);
        chatroom.setLastMessageId(peldavikComment.getId());
        chatroom.setPeldavikRoomId(String.valueOf(peldavikComment.getRoomId()));
        chatroom.setPeldavikTopicId(String.valueOf(peldavikComment.getRoomId()));
        return chatroom;
    }

    public List<Chatroom> getChatroomListTmp() {
        // Ids in this list are excluded from the result, even when the room would otherwise pass
        // the filter.
        List<Long> deletedIDs = PreferencesHelper.getInstance().getDeletedRoom();
        return Peldavik.getDataStore().getObservableChatRooms(-1)
                .flatMap(Observable::from)
                .filter(peldavikChatRoom -> (peldavikChatRoom.isGroup() || peldavikChatRoom.getLastComment() != null) && !deletedIDs.contains(peldavikChatRoom.getId()))
                .map(peldavikChatRoom -> getPeldavikChatRoomToChatroom(peldavikChatRoom))
                .toList()
                .toBlocking()
                .first();
    }

    /**
     * Applies the same deleted-room and group-or-commented filter as getChatroomListTmp but keeps
     * the SDK room objects unmapped.
     */
    public List<PeldavikChatRoom> getPeldavikChatRoomListTmp() {
        List<Long> deletedIDs = PreferencesHelper.getInstance().getDeletedRoom();
        return Peldavik.getDataStore().getObservableChatRooms(-1)
                .flatMap(Observable::from)
                .filter(peldavikChatRoom -> (peldavikChatRoom.isGroup() || peldavikChatRoom.getLastComment() != null) && !deletedIDs.contains(peldavikChatRoom.getId()))
                .toList()
                .toBlocking()
                .first();
    }
}
