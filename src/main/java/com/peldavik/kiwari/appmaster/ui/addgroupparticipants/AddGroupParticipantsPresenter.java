/*
 * Keeps the screen's selection state: normalContacts holds the candidates loaded for the chatroom
 * and taggedContacts the users picked so far, in tap order. Every user action changes the lists
 * and each User's tagged flag, then both lists are pushed to the view again. Submitting sends the
 * tagged ids to the data manager and reports back on the main thread.
 */
package com.peldavik.kiwari.appmaster.ui.addgroupparticipants;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.util.PeldavikTextUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AddGroupParticipantsPresenter extends BasePresenter<AddGroupParticipantsMvpView> {

  private final DataManager dataManager;
  private Chatroom chatroom;

  private List<User> normalContacts = new ArrayList<>();
  private List<User> taggedContacts = new ArrayList<>();

  public AddGroupParticipantsPresenter(DataManager dataManager, Chatroom chatroom) {
    this.dataManager = dataManager;
    this.chatroom = chatroom;
  }

  public void getContacts() {
    checkViewAttached();
    initNormalContacts();
    showContacts();
  }

  private void showContacts() {
      getMvpView().showContacts(normalContacts);
      getMvpView().showTaggedContacts(taggedContacts);
  }

  private void initNormalContacts() {
      User bot = new User();
      bot.setAvatarUrl("");
      bot.setFullname("Bot dummy");
      bot.setBot(true);
      // Loads the candidates from the local database helper for this chatroom; the list object is
      // then shared with the adapter.
      normalContacts = dataManager.getRealmHelper().getAllNonGroupParticipants(chatroom);
  }

  public void tagContact(User user) {
    checkViewAttached();
    doTagging(user);
    showContacts();
  }

  private void doTagging(User user) {
    // Matching relies on User equality, so the tapped object and the stored entry must compare
    // equal. Tapping an untagged user A gives taggedContacts [A] and a tick; tapping A again
    // removes both.
    int index = normalContacts.indexOf(user);
    if (taggedContacts.contains(user)) {
      user.setTagged(false);
      taggedContacts.remove(user);
    } else {
      user.setTagged(true);
      taggedContacts.add(user);
    }
    normalContacts.set(index, user);
  }

  public void removeTaggedContact(User user) {
    checkViewAttached();

    // Only untags; a user that is not tagged is left alone, though the lists are redrawn anyway.
    int index = normalContacts.indexOf(user);
    if (taggedContacts.contains(user)) {
      user.setTagged(false);
      normalContacts.set(index, user);
      taggedContacts.remove(user);
    }
    showContacts();
  }

  public void submitTaggedContacts() {
    checkViewAttached();

    if (!taggedContacts.isEmpty()) {
      // Ids follow the order in which the contacts were tagged.
      List<Long> contacts = new ArrayList<>(taggedContacts.size());
      for (User u : taggedContacts) {
        contacts.add(u.getId());
      }
      getMvpView().showLoading();
      dataManager.addGroupParticipant(Integer.parseInt(chatroom.getPeldavikRoomId()),
          contacts).observeOn(AndroidSchedulers.mainThread())
          .subscribe(chatroom1 -> {
            if (isViewAttached()) {
              getMvpView().dismissLoading();
              getMvpView().onParticipantsAdded(chatroom1);
            }
          }, throwable -> {
            throwable.printStackTrace();
            if (isViewAttached()) {
              getMvpView().dismissLoading();
              getMvpView().showToast(throwable.getMessage());
            }
          });
    } else {
      // Nothing tagged: no request is made, only a toast.
      getMvpView().showToast(PeldavikTextUtil.getString(R.string.txt_group_add_participant_zero));
    }
  }
}
