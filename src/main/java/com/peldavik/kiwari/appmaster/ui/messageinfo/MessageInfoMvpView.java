/*
 * Callbacks MessageInfoPresenter uses to drive the message-info screen. They toggle the loading
 * indicator, deliver the sorted read and delivered rows with their counts, and show a message
 * text.
 */
package com.peldavik.kiwari.appmaster.ui.messageinfo;

import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import java.util.List;

public interface MessageInfoMvpView extends MvpView {

  void showUserStates(List<UserStateViewModel> userStates, int readRemaining, int deliveredRemaining, int readCount, int deliveredCount);

  void showLoading();

  void dismissLoading();

  void showToast(String message);
}
