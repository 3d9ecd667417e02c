/*
 * Lists the calls the select-contact presenter can make on its screen: delivering contacts, an
 * empty state, loading show and dismiss, and toasts.
 */
package com.peldavik.kiwari.appmaster.ui.selectcontact;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import java.util.List;

public interface SelectContactMvpView extends MvpView {
    void showContacts(List<User> contacts);
    void showEmptyContact();
    void showLoading();
    void dismissLoading();
    void showToast(String s);
}
