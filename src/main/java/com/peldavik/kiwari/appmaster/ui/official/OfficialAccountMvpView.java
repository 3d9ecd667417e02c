/*
 * Callbacks a list screen implements so that results can be pushed to it: deliver users, signal
 * empty or loading states, show a short message, and take a fetched channel to open a chat with.
 */
package com.peldavik.kiwari.appmaster.ui.official;

import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import java.util.List;

public interface OfficialAccountMvpView extends MvpView {
  void showContacts(List<User> users);

  void showEmptyContact();

  void showLoading();

  void dismissLoading();

  void showToast(String message);

  void getChannel(Channel channel);
}
