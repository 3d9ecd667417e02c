/*
 * Callbacks the main presenter uses to drive the screen: opening the update, sign-in, announcement
 * and channel screens, reporting chat clearing and contact sync, loading state and toasts.
 */
package com.peldavik.kiwari.appmaster.ui.main;

import com.peldavik.kiwari.appmaster.model.pojo.Announcement;
import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface MainMvpView extends MvpView {
  void startForceUpdateActivity();

  void startSignInActivity();

  void showAnnouncement(Announcement announcement);

  void getChannel(Channel channel);

  void successClearChat();

  void successSyncContact();

  void showLoading();

  void dismissLoading();

  void dismissLoadingSyncContact();

  void showToast(String message);
}
