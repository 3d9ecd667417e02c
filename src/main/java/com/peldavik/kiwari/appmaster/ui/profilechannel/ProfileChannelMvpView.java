/*
 * Callbacks the channel profile presenter uses to show the creator, a message and a completed
 * leave.
 */
package com.peldavik.kiwari.appmaster.ui.profilechannel;

import com.peldavik.kiwari.appmaster.model.pojo.Creator;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface ProfileChannelMvpView extends MvpView {

  void showName(Creator creator);

  void showToast(String message);

  void successLeaveChannel();
}
