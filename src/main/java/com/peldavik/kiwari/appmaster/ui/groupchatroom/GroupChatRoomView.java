/*
 * Callbacks that GroupChatRoomPresenter uses to update the group chat screen: group details, a
 * reloaded room, loading state, toasts, the mention dialog, and found contacts for a profile, a
 * call or a new chat.
 */
package com.peldavik.kiwari.appmaster.ui.groupchatroom;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;

import java.util.List;

public interface GroupChatRoomView extends MvpView {

    void showGroupDetail(Chatroom chatroom);

    void showGroupDetail(List<User> members);

    void refreshChatRoom(PeldavikChatRoom chatRoom);

    void showLoading();

    void dismissLoading();

    void showToast(String message);

    void showMentionDialog(PeldavikRoomMember roomMember);

    void showContact(User contact);

    void showContactForCall(User user, boolean isVideo);

    void startChatWith(User user);

}
