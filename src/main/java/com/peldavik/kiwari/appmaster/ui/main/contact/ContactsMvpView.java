/*
 * Declares the calls the contacts presenter makes on its screen: delivering the arranged list,
 * showing toasts and toggling a loading indicator.
 */
package com.peldavik.kiwari.appmaster.ui.main.contact;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import java.util.List;

public interface ContactsMvpView extends MvpView {
    void showContacts(List<User> contacts);

    void showEmptyContact();

    void showLoading();

    void dismissLoading();

    void showToast(String message);
}
