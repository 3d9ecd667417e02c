/*
 * Operations a channel room screen offers its presenter; the channel presenter calls the detail,
 * toast and leave-success callbacks.
 */
package com.peldavik.kiwari.appmaster.ui.channelchatroom;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface ChannelChatRoomView extends MvpView {
    void showToast(String message);

    void showLoading();

    void dismissLoading();

    void showChannelDetail(Chatroom chatroom);

    void startChatWith(User user);

    void successLeaveChannel();
}
