/*
 * Pushes a user's avatar URL, full name and description to the attached view, and on startChat
 * hands the same user back to the view so it can open a chat.
 */
package com.peldavik.kiwari.appmaster.ui.officialdescription;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;

public class OfficialDescriptionPresenter extends BasePresenter<OfficialDescriptionMvpView> {

  private final DataManager dataManager;

  public OfficialDescriptionPresenter(DataManager dataManager) {
    this.dataManager = dataManager;
  }

  public void getInitialData(User user) {
    // Requires an attached view and a non-null user, since all three values are read from it.
    checkViewAttached();
    getMvpView().loadAvatar(user.getAvatarUrl());
    getMvpView().showName(user.getFullname());
    // Passed on unchanged; the view decides what null or empty means.
    getMvpView().showDescription(user.getDescription());
  }

  public void startChat(User user) {
    checkViewAttached();
    getMvpView().createOfficialChatRoom(user);
  }
}
