/*
 * Callbacks the chat-list presenter uses to drive its view: delivering pages, single-room updates
 * and removals, the loading indicator, toasts, closing the screen and opening a channel.
 */
package com.peldavik.kiwari.appmaster.ui.main.chat;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import java.util.List;

public interface ChatsMvpView extends MvpView {

    void showChatrooms(List<PeldavikChatRoom> peldavikChatRooms);
    void updateChatroom(PeldavikChatRoom chatRoom);
    void removeChatroom(PeldavikChatRoom chatRoom);

    void showToast(String message);

    void finish();

    void showLoading();

    void dismissLoading();

    void showChannelDetail(Chatroom chatroom);
}
