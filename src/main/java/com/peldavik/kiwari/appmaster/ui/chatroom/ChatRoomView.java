/*
 * Callbacks through which the chat room presenter reports sends, contact lookups, channel joins,
 * room removal, chat clearing and progress to its screen; ChatRoomFragment implements it.
 */
package com.peldavik.kiwari.appmaster.ui.chatroom;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

public interface ChatRoomView extends MvpView {

    void onSuccessSendComment(PeldavikComment peldavikComment);

    /**
     * Called right after onSuccessSendComment on every successful send, with the same comment.
     */
    void onSuccessSendAutoStarter(PeldavikComment peldavikComment);

    void onFailedSendComment(PeldavikComment peldavikComment);


    void showContact(User user);

    void showContactBot(User user);

    void showContactForCall(User user, boolean isVideo);

    void showDialogRemoved(Chatroom chatroom);

    void showToast(String message);

    void showSuccessJoinChannel(Chatroom chatroom);

    void onChatCleared();

    void showProgress();

    void hideProgress();

    void voiceCall(User user);

    void videoCall(User user);

    void onSuccessClearChat();

}
