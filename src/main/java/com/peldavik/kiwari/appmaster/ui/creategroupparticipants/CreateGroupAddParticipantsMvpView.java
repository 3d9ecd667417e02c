/*
 * View callbacks the participant-picking presenter calls to redraw the contact and picked lists,
 * move to the subject step with the picked users, and show loading or messages.
 */
package com.peldavik.kiwari.appmaster.ui.creategroupparticipants;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import java.util.List;

public interface CreateGroupAddParticipantsMvpView extends MvpView {
    void showContacts(List<User> chatajaUsers);

    void showEmptyContact();

    void showTaggedContacts(List<User> users);

    void goToAddSubjects(List<User> users);

    void showLoading();

    void dismissLoading();

    void showToast(String message);
}
