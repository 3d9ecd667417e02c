package com.peldavik.kiwari.appmaster.ui.searchcontact;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import java.util.List;

/**
 * Callbacks the contact search presenter uses to update the screen.
 */
public interface SearchContactMvpView extends MvpView {
    void showContacts(List<User> contacts);

    void showEmptyContact();

    void showLoading();

    void dismissLoading();

    void showToast(String message);
}
