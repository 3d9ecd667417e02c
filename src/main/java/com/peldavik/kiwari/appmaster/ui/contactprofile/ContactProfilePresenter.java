/*
 * Shows one User's profile on a ContactProfileMvpView and starts outgoing voice or video calls to
 * that user. getInitialData stores the user in a field that startVoiceCall and startVideoCall read
 * later, so it must run before either call method. checkContact sends the user's phone number to
 * DataManager and passes the boolean result to showAddContact. Each call method opens a call
 * screen through PeldavikRtc, then sends a system event to the callee through DataManager.
 * DataManager results are observed on the Android main thread before the view is touched.
 */
package com.peldavik.kiwari.appmaster.ui.contactprofile;

import android.content.Context;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.pojo.PhoneContact;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.DateUtil;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;

import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ContactProfilePresenter extends BasePresenter<ContactProfileMvpView> {

  private final DataManager dataManager;
  /**
   * Set only by getInitialData; the two call methods use it for the room name and callee details.
   */
  private User user;

  public ContactProfilePresenter(DataManager dataManager) {
    this.dataManager = dataManager;
  }

  /**
   * The user is stored before the channel/bot early return, so calls can still be started for
   * those users even though nothing is shown.
   */
  public void getInitialData(User user) {
    checkViewAttached();
    this.user = user;
    if (user.isChannel() || user.isBot()) {
      return;
    }

    // Official accounts show only avatar, name and description. Other users also get phone number,
    // gender and an age computed from their birth date.
    if (user.isOfficial()) {
      getMvpView().loadAvatar(user.getAvatarUrl());
      getMvpView().showName(user.getFullname());
      getMvpView().showStatus(user.getDescription());
    } else {
      getMvpView().loadAvatar(user.getAvatarUrl());
      getMvpView().showName(user.getFullname());
      getMvpView().showPhoneNumber(user.getPhoneNumber());
      getMvpView().showStatus(user.getDescription());
      getMvpView().showGender(user.getGender());
      // The birth date is parsed as a date-only string, and DateUtil.getAge turns that Date into
      // the shown age.
      Date birthdate = DateUtil.dateOnlyStringToDate(user.getDateOfBirth());
      getMvpView().showAge(DateUtil.getAge(birthdate));
    }

  }

  public void checkContact(User user) {
    // Channels, bots and official accounts skip the lookup and always pass true to showAddContact.
    if (user.isChannel() || user.isBot() || user.isOfficial()) {
      getMvpView().showAddContact(true);
      return;
    }
    // The error handler is empty, so a failed lookup leaves the add-contact state as it was.
    dataManager.checkContact(user.getPhoneNumber())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            isContainAddContact -> {
              getMvpView().showAddContact(isContainAddContact);
            }, throwable -> {
            });
  }

  public void startVoiceCall(Context context) {
    // The same room name goes to the call screen and to the system event, so both sides refer to
    // one room.
    String roomCall = AndroidUtil.generateRoomCall(user);

    // The caller is the logged-in user from PreferencesHelper, and the callee is the stored user.
    PeldavikRtc.buildCallWith(roomCall)
        .setCallAs(PeldavikRtc.CallAs.CALLER)
        .setCallType(PeldavikRtc.CallType.VOICE)
        .setCallerUsername(PreferencesHelper.getInstance().getLoggedInUser().getPeldavikEmail())
        .setCalleeUsername(user.getPeldavikEmail())
        .setCalleeDisplayName(user.getFullname())
        .setCalleeDisplayAvatar(user.getAvatarUrl())
        .show(context);

    // false marks the event as a voice call.
    systemEventMessege(user.getPeldavikEmail(), roomCall, false);
  }

  /**
   * Sends the fixed role "callee" and state "incoming" with the room and call type; success and
   * failure are only logged.
   */
  public void systemEventMessege(String receiver, String roomId, boolean isVideo) {
    dataManager.systemEventMessege(receiver, "callee", roomId, isVideo, "incoming")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            object -> {
              Timber.d("successss send system event");
            }, throwable -> {
              Timber.e(throwable, "failed to send system event");
            });
  }

  public void startVideoCall(Context context) {
    String roomCall = AndroidUtil.generateRoomCall(user);

    PeldavikRtc.buildCallWith(roomCall)
        .setCallAs(PeldavikRtc.CallAs.CALLER)
        .setCallType(PeldavikRtc.CallType.VIDEO)
        .setCallerUsername(PreferencesHelper.getInstance().getLoggedInUser().getPeldavikEmail())
        .setCalleeUsername(user.getPeldavikEmail())
        .setCalleeDisplayName(user.getFullname())
        .setCalleeDisplayAvatar(user.getAvatarUrl())
        .show(context);

    // true marks the event as a video call; otherwise this matches startVoiceCall.
    systemEventMessege(user.getPeldavikEmail(), roomCall, true);
  }

  /**
   * Starts two independent requests: added contacts go to addOrUpdateContacts and updated ones to
   * syncContacts. Neither waits for the other, results are ignored, and errors are only printed.
   */
  public void addOrUpdateContacts(List<PhoneContact> addContactList,
                                  List<PhoneContact> updateContactList) {
    checkViewAttached();
    dataManager.addOrUpdateContacts(addContactList)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            contactList -> {
            }, Throwable::printStackTrace);
    dataManager.syncContacts(updateContactList)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            contactList -> {
            }, Throwable::printStackTrace);
  }

}
