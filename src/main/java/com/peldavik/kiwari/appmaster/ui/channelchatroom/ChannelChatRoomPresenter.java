/*
 * Loads and leaves a channel room for a ChannelChatRoomView through the DataManager. Each result
 * is delivered on the Android main thread, and the view is touched only while it is still
 * attached. Leaving runs a local clear and an SDK datastore deletion off the leave call's emission
 * before reporting success. Clearing also adds the room id to a persisted deleted-room list unless
 * it is already there. Both loadChannelDetail and leaveChannel call checkViewAttached before they
 * start any request.
 */
package com.peldavik.kiwari.appmaster.ui.channelchatroom;

import android.util.Log;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelChatRoomPresenter extends BasePresenter<ChannelChatRoomView> {
    /**
     * Source of every room operation here, set once in the constructor.
     */
    private final DataManager dataManager;

    public ChannelChatRoomPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void loadChannelDetail(PeldavikChatRoom peldavikChatRoom) {
        // Called before the request starts. The callbacks still recheck isViewAttached because the
        // view can detach before the result arrives.
        checkViewAttached();
        // No subscribeOn is set, so the lookup runs on whatever scheduler the DataManager
        // observable uses; only delivery moves to the main thread.
        dataManager.getChatroomByPeldavikRoomId(peldavikChatRoom.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatroom -> {
                    if (isViewAttached()) {
                        getMvpView().showChannelDetail(chatroom);
                    }
                }, throwable -> {
                    throwable.getStackTrace();
                    if (isViewAttached()) {
                        // Errors surface as a toast holding the raw throwable message.
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * The local chat clear starts only once the leave call emits, so a failed leave keeps the
     * history. The SDK room is deleted from the local store only once the leave call emits.
     */
    public void leaveChannel(PeldavikChatRoom peldavikChatRoom) {
        checkViewAttached();
        // The leave call takes the room id as a String, while clearChat and deleteChatRoom below
        // take the long id.
        dataManager.leaveGroup(String.valueOf(peldavikChatRoom.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> clearChat(peldavikChatRoom.getId()))
                .doOnNext(o -> PeldavikCore.getDataStore().deleteChatRoom(peldavikChatRoom.getId()))
                .subscribe(aVoid -> {
                    if (isViewAttached()) {
                        getMvpView().successLeaveChannel();
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        // Leave errors go through findErrorMessageFromResponse instead of the raw
                        // message shown by the other two methods.
                        getMvpView().showToast(ChatajaCommonUtil.findErrorMessageFromResponse(throwable));
                    }
                });
    }

    public void clearChat(long peldavikRoomId) {
        Log.e("RLOG", "ChannelChatRoomPresenter->clearChat() = " + peldavikRoomId);
        // Subscribes on the io scheduler and observes on the main thread, so the preference update
        // in doOnNext runs on the main thread after the clear emits.
        dataManager.clearChat(peldavikRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(chatroom -> {
                    // The whole list is read, the id is added only if absent, and the list is
                    // saved back. For example, with [5, 9] stored, clearing room 9 saves [5, 9]
                    // and clearing room 12 saves [5, 9, 12].
                    List<Long> deletedRooms = PreferencesHelper.getInstance().getDeletedRoom();
                    if (!deletedRooms.contains(peldavikRoomId))
                        deletedRooms.add(peldavikRoomId);
                    PreferencesHelper.getInstance().saveDeletedRoom(deletedRooms);
                })
                .subscribe(chatroom -> {
                    if (isViewAttached()) {
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

}
