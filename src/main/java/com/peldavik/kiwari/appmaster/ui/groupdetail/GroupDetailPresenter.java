/*
 * Drives a group-detail screen by holding the displayed chatroom and running data-manager requests
 * for changing the avatar, removing a participant, toggling admin rights, refreshing and leaving,
 * then reporting each outcome to the attached view on the main thread. Avatar change, participant
 * removal and refresh replace the held chatroom with the returned room, while admin toggling only
 * passes its result to the view. The presenter registers itself as the app-wide chatroom handler's
 * listener in the constructor and on every attach, and removes itself on detach, so real-time
 * updates and removals for the same room reach the view. Most request callbacks check attachment
 * before touching the view, because a request can finish after the view has gone.
 */
package com.peldavik.kiwari.appmaster.ui.groupdetail;

import android.net.Uri;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.kiwari.appmaster.util.FileUtil;
import com.peldavik.kiwari.appmaster.util.RealTimeChatroomHandler;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;

public class GroupDetailPresenter extends BasePresenter<GroupDetailMvpView> implements RealTimeChatroomHandler.Listener {
    private final DataManager dataManager;
    /**
     * Room shown on screen, compared by equals against real-time events and overwritten by results
     * that return a room.
     */
    private Chatroom chatroom;

    public GroupDetailPresenter(DataManager dataManager, Chatroom chatroom) {
        this.dataManager = dataManager;
        this.chatroom = chatroom;
        // Registered before any view is attached; attachView sets the listener again.
        KiwariMasterApp.getInstance().getChatroomHandler().setListener(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unregistered after the base detach, so real-time events stop arriving while no view is
        // attached.
        KiwariMasterApp.getInstance().getChatroomHandler().removeListener();
    }

    @Override
    public void attachView(GroupDetailMvpView mvpView) {
        super.attachView(mvpView);
        // The view detaches on every pause, so the listener is registered again on each attach.
        KiwariMasterApp.getInstance().getChatroomHandler().setListener(this);
    }

    public void changeAvatar(Uri imageUri) {
        checkViewAttached();
        getMvpView().showLoading();
        // Resolves the content URI to a file path; when no path is found, the request ends by only
        // hiding the loading indicator.
        String imagePath = FileUtil.getRealPathFromUri(getContext(), imageUri);

        if (imagePath != null) {
            File file = compressImage(new File(imagePath));
            if (file == null) {
                getMvpView().dismissLoading();
                getMvpView().showToast("Could not process the selected image");
                return;
            }
            // The held chatroom is replaced even if the view has detached, so a later attach sees
            // the updated room.
            dataManager.changeAvatar(file, chatroom)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(chatroom -> {
                        this.chatroom = chatroom;
                        if (isViewAttached()) {
                            getMvpView().dismissLoading();
                            getMvpView().onGroupUpdated(chatroom);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getMvpView().dismissLoading();
                            getMvpView().showToast(throwable.getMessage());
                        }
                    });
        } else {
            getMvpView().dismissLoading();
        }
    }

    // Returns null when compression fails
    private File compressImage(File file) {
        File result = null;
        try {
            // Scales the image to fit within 480 by 640 and re-encodes it at quality 85; an
            // IOException leaves result null, which changeAvatar reports as a failed image.
            result = new Compressor(getContext())
                    .setMaxWidth(480)
                    .setMaxHeight(640)
                    .setQuality(85)
                    .compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void removeParticipant(User user) {
        checkViewAttached();
        getMvpView().showLoading();

        // The room id is stored as a string and parsed to int, so a non-numeric id throws before
        // any request; the single user id is wrapped in a one-element list.
        dataManager.removeGroupParticipant(Integer.parseInt(chatroom.getPeldavikRoomId()),
                Collections.singletonList(user.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatroom -> {
                    this.chatroom = chatroom;
                    if (isViewAttached()) {
                        getMvpView().onGroupUpdated(chatroom);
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

    public void updateGroupData() {
        // Silent refresh with no loading indicator or message; errors are only printed.
        dataManager.getChatroomByPeldavikRoomId(Integer.parseInt(chatroom.getPeldavikRoomId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatroom -> {
                    this.chatroom = chatroom;
                    if (isViewAttached()) {
                        getMvpView().onGroupUpdated(chatroom);
                    }
                }, Throwable::printStackTrace);
    }

    public boolean isEmptyNonGroupParticipants(Chatroom chatroom) {
        // Checks the local store, not the server, for users outside this group.
        return dataManager.getRealmHelper().getAllNonGroupParticipants(chatroom).isEmpty();
    }

    public boolean isMe(User user) {
        return dataManager.getPreferencesHelper().isMe(user);
    }

    public void toggleAdmin(User participantData, Chatroom selectedChatroom) {
        // Membership of the participant's integer id in the admin list decides the direction:
        // present means demote, absent means promote.
        if (selectedChatroom.getGroupAdmins().contains(participantData.getIdRealmInt())) {
            // showLoading runs through doOnRequest when the subscription requests items; errors
            // are turned into text from the server response, unlike the raw throwable message used
            // by the other requests.
            dataManager.removeGroupAdmin(participantData, selectedChatroom)
                    .doOnRequest(r -> getMvpView().showLoading())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(chatroom1 -> {
                        if (isViewAttached()) {
                            getMvpView().dismissLoading();
                            getMvpView().onGroupUpdated(chatroom1);
                        }
                    }, throwable -> {
                        if (isViewAttached()) {
                            getMvpView().dismissLoading();
                            getMvpView().showToast(ChatajaCommonUtil.findErrorMessageFromResponse(throwable));
                        }
                    });
        } else {
            dataManager.addGroupAdmin(participantData, selectedChatroom)
                    .doOnRequest(r -> getMvpView().showLoading())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(chatroom1 -> {
                        if (isViewAttached()) {
                            getMvpView().dismissLoading();
                            getMvpView().onGroupUpdated(chatroom1);
                        }
                    }, throwable -> {
                        if (isViewAttached()) {
                            getMvpView().dismissLoading();
                            getMvpView().showToast(ChatajaCommonUtil.findErrorMessageFromResponse(throwable));
                        }
                    });
        }
    }


    public void leaveGroup(Chatroom chatroom) {
        // Acts on the passed room rather than the held one and, on success, tells the view the
        // leave finished instead of sending a room.
        dataManager.leaveGroup(chatroom)
                .doOnRequest(l -> getMvpView().showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (isViewAttached()) {
                                getMvpView().dismissLoading();
                                getMvpView().successsLeaveGroup();
                            }
                        }, throwable -> {
                            if (isViewAttached()) {
                                getMvpView().dismissLoading();
                                getMvpView().showToast(ChatajaCommonUtil.findErrorMessageFromResponse(throwable));
                            }
                        });

    }

    @Override
    public void onChatroomUpdated(Chatroom chatroom) {
        // Only events for the displayed room, matched by equals, reach the view.
        if (this.chatroom.equals(chatroom)) {
            getMvpView().onGroupUpdated(chatroom);
        }
    }

    @Override
    public void onChatroomRemoved(Chatroom chatroom, boolean isDeletedFromServer) {
        checkViewAttached();
        // A removal flagged as coming from the server is ignored; only other removals of this room
        // show the dialog.
        if (this.chatroom.equals(chatroom) && !isDeletedFromServer) {
            getMvpView().showDialogRemoved(chatroom);
        }
    }
}
