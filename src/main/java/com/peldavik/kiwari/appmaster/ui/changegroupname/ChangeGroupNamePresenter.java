package com.peldavik.kiwari.appmaster.ui.changegroupname;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Renames a group on the chat server and the app server, then hands back the refreshed room.
 */
public class ChangeGroupNamePresenter extends BasePresenter<ChangeGroupNameMvpView> {

    private final DataManager dataManager;

    public ChangeGroupNamePresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void changeGroupName(Chatroom chatroom, String name) {
        checkViewAttached();
        getMvpView().showLoading();
        // The description is left out, so only the name changes.
        // The chat server call in changeGroupName runs where it is subscribed: off the main thread.
        dataManager.changeGroupName(Long.parseLong(chatroom.getPeldavikRoomId()), name, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updatedChatroom -> {
                    if (isViewAttached()) {
                        getMvpView().dismissLoading();
                        getMvpView().onGroupNameChanged(updatedChatroom);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().dismissLoading();
                        getMvpView().showToast(ChatajaCommonUtil.findErrorMessageFromResponse(throwable));
                    }
                });
    }
}
