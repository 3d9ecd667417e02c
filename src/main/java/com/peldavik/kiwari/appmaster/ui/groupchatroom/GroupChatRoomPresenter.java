/*
 * Finds the app-side Chatroom for a Peldavik room, checking Realm first and then the remote
 * service. It uses that Chatroom to show group details, to reload the room after an edit, and to
 * decide whether a mention tap opens a dialog. Member taps look up the contact by email and route
 * the result to a profile, a new chat or a call. Each public method calls checkViewAttached first,
 * and async results reach the view on the main thread only while it is still attached.
 */
package com.peldavik.kiwari.appmaster.ui.groupchatroom;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Caches the app-side Chatroom for the Peldavik room so that details and mention checks avoid
 * repeated lookups.
 */
public class GroupChatRoomPresenter extends BasePresenter<GroupChatRoomView> {

    private final DataManager dataManager;
    /**
     * Null until the first lookup. loadGroupDetail, refreshChatRoom and handleMentionClick
     * overwrite it, and handleMentionClick may set it back to null.
     */
    private Chatroom chatroom;

    public GroupChatRoomPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void loadGroupDetail(PeldavikChatRoom peldavikChatRoom) {
        checkViewAttached();
        if (chatroom != null) {
            getMvpView().showGroupDetail(chatroom);
        } else {
            // Realm stores Peldavik ids as strings, so the numeric id is converted.
            chatroom = dataManager.getRealmHelper().getChatroomByPeldavikId("" + peldavikChatRoom.getId());
            if (chatroom != null) {
                if (isViewAttached()) {
                    getMvpView().showGroupDetail(chatroom);
                }
            } else {
                // Reached only when Realm has no match. Errors are printed, and the view gets no
                // callback.
                dataManager.getChatroomByPeldavikRoomId(peldavikChatRoom.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(chatroom -> {
                            // Cached so later detail requests skip both lookups.
                            this.chatroom = chatroom;
                            if (isViewAttached()) {
                                getMvpView().showGroupDetail(chatroom);
                            }
                        }, Throwable::printStackTrace);

            }

        }
    }

    public void refreshChatRoom(Chatroom chatroom) {
        checkViewAttached();
        // The cache is updated before the fetch, so it holds the edited Chatroom even if the fetch
        // fails.
        this.chatroom = chatroom;
        // parseInt throws NumberFormatException on the calling thread if the stored id is not
        // numeric, before any subscription starts.
        dataManager.getPeldavikRoom(Integer.parseInt(chatroom.getPeldavikRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikChatRoom -> {
                    if (isViewAttached()) {
                        getMvpView().refreshChatRoom(peldavikChatRoom);
                    }
                }, Throwable::printStackTrace);
    }

    public void handleMentionClick(PeldavikChatRoom peldavikChatRoom, PeldavikRoomMember roomMember) {
        checkViewAttached();
        // A cached non-official room shows the dialog at once. A null or official cache triggers a
        // fresh Realm lookup on every tap, and that result replaces the cache.
        if (chatroom != null &&!chatroom.isOfficialChat()) {
            getMvpView().showMentionDialog(roomMember);
        } else {
            chatroom = dataManager.getRealmHelper().getChatroomByPeldavikId("" + peldavikChatRoom.getId());
            if (isViewAttached() && chatroom != null && !chatroom.isOfficialChat()) {
                getMvpView().showMentionDialog(roomMember);
            }
        }
    }

    public void openProfile(String email) {
        checkViewAttached();
        // Success opens the contact's profile, and a failure shows the error message as a toast.
        dataManager.searchContactByPeldavikEmail(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (isViewAttached()) {
                        getMvpView().showContact(user);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

    public void searchContactForCall(String email, boolean isVideo) {
        checkViewAttached();
        // isVideo is passed through unchanged to showContactForCall.
        dataManager.searchContactByPeldavikEmail(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (isViewAttached()) {
                        getMvpView().showContactForCall(user, isVideo);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

    public void openChatRoom(String email) {
        checkViewAttached();
        // Success starts a chat with the found contact, and a failure shows the error message as a
        // toast.
        dataManager.searchContactByPeldavikEmail(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (isViewAttached()) {
                        getMvpView().startChatWith(user);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

}
