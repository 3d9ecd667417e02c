package com.peldavik.kiwari.appmaster.ui.changegroupname;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

/**
 * Callbacks the rename presenter uses to update the screen.
 */
public interface ChangeGroupNameMvpView extends MvpView {

    void showLoading();

    void dismissLoading();

    void showToast(String message);

    void onGroupNameChanged(Chatroom chatroom);
}
