/*
 * Builds the read and delivered list for one message off the main thread and hands it to the view.
 * getUserStates walks the message's room members and skips the current account. It classifies each
 * other member by comparing their last read and last delivered comment ids with the message id,
 * resolves them to local contacts, and derives the counts. loadUserStates runs this on the io
 * scheduler and delivers the result or error on the main thread, only while the view is attached.
 */
package com.peldavik.kiwari.appmaster.ui.messageinfo;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageInfoPresenter extends BasePresenter<MessageInfoMvpView> {

  private final DataManager dataManager;

  public MessageInfoPresenter(DataManager dataManager) {
    this.dataManager = dataManager;
  }

  private Observable<Data> getUserStates(PeldavikComment comment) {
    return Observable.create(subscriber -> {
      List<PeldavikRoomMember> roomMembers = Peldavik.getDataStore().getRoomMembers(comment.getRoomId());
      List<UserStateViewModel> readUserStates = new ArrayList<>();
      List<UserStateViewModel> deliverUserStates = new ArrayList<>();
      PeldavikAccount account = Peldavik.getPeldavikAccount();
      for (PeldavikRoomMember member : roomMembers) {
        if (!member.getEmail().equals(account.getEmail())) {
          // Read takes precedence: a member whose last read id has reached the message is listed
          // as read. The delivered id is checked only when that is not the case.
          if (member.getLastReadCommentId() >= comment.getId()) {
            User user = dataManager.getRealmHelper().getContactByPeldavikEmail(member.getEmail());
            // Members with no local contact are left out of the rows but still count in
            // roomMembers.size(), so they fall into the remaining numbers below.
            if (user != null) {
              readUserStates.add(new UserStateViewModel(user, UserStateViewModel.State.READ));
            }
          } else if (member.getLastDeliveredCommentId() >= comment.getId()) {
            User user = dataManager.getRealmHelper().getContactByPeldavikEmail(member.getEmail());
            if (user != null) {
              deliverUserStates.add(new UserStateViewModel(user, UserStateViewModel.State.DELIVERED));
            }
          }
        }
      }
      // Each group is sorted by full name with String.compareTo, which is case-sensitive, so
      // uppercase initials sort before lowercase ones.
      Collections.sort(readUserStates, (model, t1) -> model.getUser().getFullname().compareTo(t1.getUser().getFullname()));
      Collections.sort(deliverUserStates, (model, t1) -> model.getUser().getFullname().compareTo(t1.getUser().getFullname()));
      Data data = new Data();
      // The - 1 excludes the current account. For example, with 6 members and 2 read contacts
      // found, 6 - 2 - 1 = 3.
      data.readRemaining = roomMembers.size() - readUserStates.size() - 1;
      readUserStates.addAll(deliverUserStates);
      data.userStates = readUserStates;
      // Computed after the merge, so read and delivered rows are subtracted together. Continuing
      // the example with 1 delivered contact: 6 - 3 - 1 = 2.
      data.deliveredRemaining = roomMembers.size() - readUserStates.size() - 1;
      // Works back to the number of read contacts found: 6 - 1 - 3 = 2 in the example.
      data.readCount = roomMembers.size() - 1 - data.readRemaining;
      // Takes the readRemaining value, 3 in the example.
      data.deliveredCount = data.readRemaining;
      subscriber.onNext(data);
      subscriber.onCompleted();
    }, Emitter.BackpressureMode.BUFFER);
  }

  void loadUserStates(PeldavikComment comment) {
    // The loading dialog is shown before subscribing; the success path and the error path both
    // dismiss it.
    getMvpView().showLoading();
    // The returned Subscription is not stored, so the work runs to completion even after the view
    // detaches; the isViewAttached checks keep the results from reaching a destroyed screen.
    getUserStates(comment).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(data -> {
          if (isViewAttached()) {
            getMvpView().dismissLoading();
            getMvpView().showUserStates(data.userStates, data.readRemaining,
                data.deliveredRemaining, data.readCount, data.deliveredCount);
          }
        }, throwable -> {
          if (isViewAttached()) {
            getMvpView().dismissLoading();
            getMvpView().showToast(throwable.getMessage());
          }
        });
  }

  /**
   * Carries one computed result from the io thread to the main-thread subscriber.
   */
  private class Data {
    List<UserStateViewModel> userStates;
    int readRemaining;
    int deliveredRemaining;
    int readCount;
    int deliveredCount;
  }

}
