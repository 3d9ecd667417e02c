/*
 * Callbacks the presenter uses to drive the search screen: loading dialog, found or not-found
 * result, messages and navigation.
 */
package com.peldavik.kiwari.appmaster.ui.contactsearch;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface ContactSearchMvpView extends MvpView {
  void startMainActivity();
  void showLoading();
  void dismissLoading();
  void showBot(User user);
  void showContactNotFound();
  void showToast(String message);
}
