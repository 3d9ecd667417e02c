/*
 * Calls the description presenter makes on its screen: three display a user's avatar, name and
 * description, and createOfficialChatRoom opens a chat with the given user.
 */
package com.peldavik.kiwari.appmaster.ui.officialdescription;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface OfficialDescriptionMvpView extends MvpView {

  void loadAvatar(String avatarUrl);

  void showName(String name);

  void showDescription(String description);

  void createOfficialChatRoom(User user);
}
