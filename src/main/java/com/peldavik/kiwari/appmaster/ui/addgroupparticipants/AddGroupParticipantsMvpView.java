/*
 * Contract the presenter uses to drive the add-participants screen: refresh the candidate and
 * selected lists, toggle a loading dialog, show a toast, and deliver the updated chatroom.
 */
package com.peldavik.kiwari.appmaster.ui.addgroupparticipants;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import java.util.List;

public interface AddGroupParticipantsMvpView extends MvpView {

  void showContacts(List<User> users);

  void showEmptyContact();

  void showTaggedContacts(List<User> users);

  void onParticipantsAdded(Chatroom chatroom);

  void showLoading();

  void dismissLoading();

  void showToast(String message);
}
