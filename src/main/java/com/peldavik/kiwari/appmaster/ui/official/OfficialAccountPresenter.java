/*
 * Loads pages of official contacts into an attached view, fetching them remotely when the network
 * is up and from local storage otherwise, and prepares channel chatrooms for a user.
 * getOfficialContactsPaginate is the entry point: it shows loading, then calls getOfficialContacts
 * or getOfficialContactsLocal. Results and errors are delivered on the Android main thread and
 * reach the view only while it is still attached. Each path ends by dismissing loading, whether it
 * succeeds or fails.
 */
package com.peldavik.kiwari.appmaster.ui.official;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.RxUtil;
import com.peldavik.tracker.Tracker;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class OfficialAccountPresenter extends BasePresenter<OfficialAccountMvpView> {

  private final DataManager dataManager;
  /**
   * Holds only the subscription made by getOfficialContactsLocal; a new local load and
   * getDiscoverMaxPage both cancel it first.
   */
  private Subscription getContactsSubscription;

  public OfficialAccountPresenter(DataManager dataManager) {
    this.dataManager = dataManager;
  }

  public Chatroom getOfficialChatroom(User user) {
    checkViewAttached();
    return dataManager.getRealmHelper().getOfficialChatroom(user);
  }

  public int getDiscoverMaxPage() {
    RxUtil.unsubscribe(getContactsSubscription);
    // toBlocking().single() blocks the calling thread until the metadata emits, and throws if it
    // emits no item or more than one.
    return dataManager.getOfficialContactMeta().toBlocking().single().getTotalPage();
  }

  public void getOfficialContacts(int pageIndex) {
    checkViewAttached();
    // Page size is fixed at 25; the request runs on the io scheduler while both callbacks run on
    // the main thread.
    dataManager.getOfficialContact(pageIndex, 25)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(discovers -> {
          // The view may detach while the request is in flight, so a late result is dropped
          // instead of touching a missing view.
          if (isViewAttached()) {
            Tracker.track("load-list-contact");
            Timber.e("discovers=" + discovers);
            getMvpView().showContacts(discovers);
            getMvpView().dismissLoading();
          }
        }, throwable -> {
          throwable.printStackTrace();
          if (isViewAttached()) {
            getMvpView().showToast(throwable.getMessage());
            getMvpView().dismissLoading();
          }
        });
  }

  public void getOfficialContactsLocal() {
    checkViewAttached();
    RxUtil.unsubscribe(getContactsSubscription);
    // With no subscribeOn here, the source runs on whatever scheduler getOfficialContactLocal
    // sets, or else on the calling thread.
    getContactsSubscription = dataManager.getOfficialContactLocal()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(discovers -> {
          Tracker.track("load-list-contact");
          Timber.e("discovers=" + discovers);
          if (isViewAttached()) {
            getMvpView().dismissLoading();
            getMvpView().showContacts(discovers);
          }
        }, throwable -> {
          throwable.printStackTrace();
          if (isViewAttached()) {
            getMvpView().showToast(throwable.getMessage());
            getMvpView().dismissLoading();
          }
        });
  }

  public void getOfficialContactsPaginate(int pageIndex) {
    checkViewAttached();
    if (isViewAttached()) {
      getMvpView().showLoading();
    }
    if (AndroidUtil.isNetworkConnected()) {
      // The try catches only exceptions thrown while the request is built and subscribed; failures
      // of the request itself arrive in the error callback of getOfficialContacts.
      try {
        getOfficialContacts(pageIndex);
      } catch (Exception e) {
        getMvpView().showToast("Jaringan internet mungkin bermasalah");
      }
    } else {
      getOfficialContactsLocal();
    }
  }

  public void getChannel(String channelName, User user) {
    checkViewAttached();

    dataManager.getChannelChatroom(channelName)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(chatroom -> {
          if (isViewAttached()) {
            // The channel's chat name and room name become the user's full name and its group
            // avatar becomes the user's avatar before the view receives it, so user must be
            // non-null.
            chatroom.getChatRoomChannel().setChatName(user.getFullname());
            chatroom.getChatRoomChannel().setPeldavikRoomName(user.getFullname());
            chatroom.getChatRoomChannel().setGroup_avatar_url(user.getAvatarUrl());
            getMvpView().getChannel(chatroom);
          }
        }, throwable -> {
          throwable.printStackTrace();
          if (isViewAttached()) {
            getMvpView().showToast(throwable.getMessage());
          }
        });
  }
}
