/*
 * Drives the channel profile screen: it shows the room's creator, answers whether an admin record
 * is the current user, and leaves a channel. Leaving calls the server through DataManager, then
 * deletes the local chat room and starts clearing its stored chat before telling the view. The
 * asynchronous callbacks check isViewAttached before they touch the view.
 */
package com.peldavik.kiwari.appmaster.ui.profilechannel;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.Admins;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileChannelPresenter extends BasePresenter<ProfileChannelMvpView> {

  private final DataManager dataManager;
  private User user;

  public ProfileChannelPresenter(DataManager dataManager) {
    this.dataManager = dataManager;
  }

  public void getInitialData(Chatroom chatroom) {
    // Expects attachView to have been called already, which checkViewAttached checks before the
    // view is used.
    checkViewAttached();
    getMvpView().showName(chatroom.getCreator());
  }

  /**
   * On success, the local Peldavik room is deleted on the main thread before the view is told. On
   * failure, the exception message is shown as a toast.
   */
  public void leaveChannel(Chatroom chatroom, PeldavikChatRoom room) {
    dataManager.leaveGroup(chatroom)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(httpBaseResponse -> {
          // Runs on the main thread because of the observeOn above, and uses the room id of the
          // SDK room passed in, not the Chatroom.
          PeldavikCore.getDataStore().deleteChatRoom(room.getId());
        })
        .doOnNext(httpBaseResponse -> clearChat(room.getId()))
        .subscribe(channel -> {
          if (isViewAttached()) {
            getMvpView().successLeaveChannel();
          }
        }, e -> {
          if (isViewAttached()) {
            getMvpView().showToast(e.getMessage());
          }
        });
  }

  /**
   * Delegates to the preferences helper's isAdminMe check on locally held data.
   */
  public boolean isMe(Admins admins) {
    return dataManager.getPreferencesHelper().isAdminMe(admins);
  }

  public void clearChat(long id){
    // Runs DataManager.clearChat on an io thread. Its caller gets no completion signal, and a
    // failure is printed and shown as a toast.
    dataManager.clearChat(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aVoid -> {
          if (isViewAttached()){

          }
        }, e->{
          e.printStackTrace();
          if (isViewAttached()){
            getMvpView().showToast(e.getMessage());
          }
        });
  }

}
