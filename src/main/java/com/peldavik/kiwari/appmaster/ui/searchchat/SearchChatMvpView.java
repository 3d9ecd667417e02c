/*
 * Callbacks the chat search presenter uses to deliver the room list and message hits, toggle a
 * loading indicator and report messages.
 */
package com.peldavik.kiwari.appmaster.ui.searchchat;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import java.util.List;

public interface SearchChatMvpView extends MvpView {
  void showEmptyChat();

  void showChats(List<Chatroom> chatrooms, List<PeldavikChatRoom> peldavikChatRooms);

  void showToast(String message);

  void showLoading();

  void dismissLoading();

  void showComments(List<Chatroom> chatrooms);
}
