/*
 * Callbacks a group detail screen implements: showing and hiding loading, toast messages, an
 * updated room, a completed leave, and removal from the group.
 */
package com.peldavik.kiwari.appmaster.ui.groupdetail;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface GroupDetailMvpView extends MvpView {
    void showLoading();

    void dismissLoading();

    void showToast(String message);

    void onGroupUpdated(Chatroom chatroom);

    void successsLeaveGroup();

    void showDialogRemoved(Chatroom chatroom);
}
