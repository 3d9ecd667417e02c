package com.peldavik.kiwari.appmaster.ui.groupaddsubjects;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import java.util.List;

/**
 * Callbacks the presenter uses on the group name and avatar screen.
 */
public interface CreateGroupAddSubjectsMvpView extends MvpView {

    void showTaggedContacts(List<User> users);

    void showLoading();

    void dismissLoading();

    void loadAvatar(String url);

    void showToast(String message);

    void goToGroupChat(String name, List<User> users, String avatarUrl);
}
