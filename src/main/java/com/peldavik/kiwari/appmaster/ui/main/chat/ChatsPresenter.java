/*
 * Loads the chat-room list page by page for a ChatsMvpView and keeps it current afterwards.
 * getChatrooms shows rooms from the SDK's local data store and, when online, fetches the same page
 * from the server. Both pipelines drop deleted rooms, reconcile unread counts with
 * UnreadCountUtil, rename rooms and last-comment senders from stored contacts, write rooms back to
 * the local store, save an unread total for the badge and pass the list to the view. While a view
 * is attached the presenter listens on the default EventBus, so sent and received comments
 * refresh, rename or remove single rooms. detachView cancels both list loads and stops listening.
 */
package com.peldavik.kiwari.appmaster.ui.main.chat;

import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.NotifBadgeUtil;
import com.peldavik.kiwari.appmaster.util.RxUtil;
import com.peldavik.kiwari.appmaster.util.SystemEventUtil;
import com.peldavik.kiwari.appmaster.util.UnreadCountUtil;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.sdk.chat.core.event.PeldavikCommentReceivedEvent;
import com.peldavik.sdk.chat.core.event.PeldavikCommentSentEvent;
import com.peldavik.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatsPresenter extends BasePresenter<ChatsMvpView> {

    private DataManager dataManager;
    /**
     * Holds the latest remote list load so detachView can cancel it; each new load replaces the
     * reference.
     */
    private Subscription getChatroomsSubscription;
    /**
     * Same role as the field above, for the local list load.
     */
    private Subscription localChatroomSubcription;

    private List<PeldavikChatRoom> taggedPeldavikChatRooms = new ArrayList<>();

    public ChatsPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void attachView(ChatsMvpView mvpView) {
        super.attachView(mvpView);
        // EventBus throws if an object registers twice, so a repeated attachView must not register
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Signs out through DataManager when the SDK has no user set up; callers carry on after it
     * returns.
     */
    public void checkPeldavikUser() {
        if (!Peldavik.hasSetupUser()) {
            forceSignout();
        }
    }

    public void forceSignout() {
        dataManager.signOut();
    }

    /**
     * Pages start at 1 and hold 30 rooms each. Page 1 is read from the local store first, so rows
     * can appear before the network answers. With a connection the page is then fetched remotely
     * and its result is also passed to the view. Without one it is read from the local store.
     */
    public void getChatrooms(int page) {
        checkPeldavikUser();
        checkViewAttached();
        if (isViewAttached()) getMvpView().showLoading();
        if (page == 1) {
            showLocalRooms(page);
        }
        if (AndroidUtil.isNetworkConnected()) {
            // The try only covers building the subscription; errors from the request itself reach
            // the subscriber's error handler.
            try {
                getRemoteRooms(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showLocalRooms(page);
        }

    }

    private void getRemoteRooms(int page) {

        // IDs of rooms the user deleted; the filter below hides rooms whose id is in this list.
        List deletedRoom = PreferencesHelper.getInstance().getDeletedRoom();

        // Requests the given page with a page size of 30, with the three flags as the SDK defines
        // them. The list is flattened so that each room passes through the steps on its own, then
        // gathered again by toList.
        getChatroomsSubscription = PeldavikApi.getInstance().getAllChatRooms(true, false, true, page, 30)
                .flatMap(Observable::from)
                .map(peldavikChatRoom -> {
                    // A room the server reports with no unread messages no longer needs an entry
                    // in UnreadCountUtil's set, so the entry is removed.
                    if (peldavikChatRoom.getUnreadCount() == 0)
                        UnreadCountUtil.removeUnreadRoomId(String.valueOf(peldavikChatRoom.getId()));
                    return peldavikChatRoom;
                })
                .map(peldavikChatRoom -> {
                    // Rooms still in that set are forced to 0 unread. For example, a room the
                    // server reports with 4 unread is shown and counted as 0 when its id is in the
                    // set.
                    if (UnreadCountUtil.contain(String.valueOf(peldavikChatRoom.getId())))
                        peldavikChatRoom.setUnreadCount(0);
                    return peldavikChatRoom;
                })
                .filter(peldavikChatRoom -> (peldavikChatRoom.isGroup() || peldavikChatRoom.getLastComment().getId() > 0) && !deletedRoom.contains(peldavikChatRoom.getId()))
                .map(room -> {
                    // The contact list is read from the local database once per room. A contact
                    // whose email appears in the room's distinct id renames the room. A contact
                    // whose email matches the last comment's sender, ignoring case, replaces the
                    // sender name. If several contacts match, the last one in the list wins.
                    List<User> dbContacts = dataManager.getRealmHelper().getAllNonOfficialContacts();
                    for (User dbContact : dbContacts) {
                        if (room.getDistinctId().contains(dbContact.getPeldavikEmail()))
                            room.setName(dbContact.getFullname());
                        if (room.getLastComment().getSenderEmail().equalsIgnoreCase(dbContact.getPeldavikEmail())) {
                            room.getLastComment().setSender(dbContact.getFullname());
                        }
                    }

                    // For channels, the last comment already held in the local store replaces the
                    // server's last comment, but only when the room is already stored.
                    if (room.isChannel()) {
                        PeldavikChatRoom peldavikChatRoom = Peldavik.getDataStore().getChatRoom(room.getId());
                        if (peldavikChatRoom != null)
                            room.setLastComment(peldavikChatRoom.getLastComment());
                    }

                    // Saves the adjusted room so that later local reads show the same names and
                    // counts.
                    Peldavik.getDataStore().addOrUpdate(room);
                    return room;
                })
                .toList()
                .doOnNext(rooms -> {
                    // Sums the adjusted counts of this page only. For example, rooms with 2, 0 and
                    // 5 unread save 7.
                    int unreadCount = 0;
                    for (PeldavikChatRoom room : rooms) {
                        unreadCount += room.getUnreadCount();
                    }

                    NotifBadgeUtil.saveUnreadCount(unreadCount);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rooms -> {
                    // The view may have detached while the request ran, so it is checked again
                    // before use.
                    if (isViewAttached()) {
                        Tracker.track("load-conversation-page");
                        getMvpView().showChatrooms(rooms);
                        getMvpView().dismissLoading();
                    }
                }, throwable -> {
                    // On failure only the loading indicator is hidden; whatever list is already
                    // shown stays.
                    throwable.printStackTrace();
                    if (isViewAttached()) getMvpView().dismissLoading();
                });
    }

    /**
     * Looks up the app's chatroom record for this SDK room, copies the SDK room's name and avatar
     * onto it and opens the channel detail. Errors show their message as a toast.
     */
    public void getChannel(PeldavikChatRoom peldavikChatRoom) {
        checkViewAttached();
        dataManager.getChatroomByPeldavikRoomId(peldavikChatRoom.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatroom -> {
                    if (isViewAttached()) {
                        chatroom.setChatName(peldavikChatRoom.getName());
                        chatroom.setPeldavikRoomName(peldavikChatRoom.getName());
                        chatroom.setGroup_avatar_url(peldavikChatRoom.getAvatarUrl());
                        getMvpView().showChannelDetail(chatroom);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) getMvpView().showToast(throwable.getMessage());
                });
    }

    /**
     * Local counterpart of getRemoteRooms. It reads from the SDK data store at offset (page - 1) *
     * 30, so page 3 skips 60 rooms and takes 30. Its filter needs a non-null last comment rather
     * than a positive id.
     */
    private void showLocalRooms(int page) {
        List deletedRoom = PreferencesHelper.getInstance().getDeletedRoom();
        localChatroomSubcription = Peldavik.getDataStore().getObservableChatRooms(30, (page - 1) * 30)
                .flatMap(Observable::from)
                .map(peldavikChatRoom -> {
                    if (peldavikChatRoom.getUnreadCount() == 0)
                        UnreadCountUtil.removeUnreadRoomId(String.valueOf(peldavikChatRoom.getId()));
                    return peldavikChatRoom;
                })
                .map(peldavikChatRoom -> {
                    if (UnreadCountUtil.contain(String.valueOf(peldavikChatRoom.getId())))
                        peldavikChatRoom.setUnreadCount(0);
                    return peldavikChatRoom;
                })
                .filter(peldavikChatRoom -> (peldavikChatRoom.isGroup() || peldavikChatRoom.getLastComment() != null) && !deletedRoom.contains(peldavikChatRoom.getId()))
                .map(room -> {
                    // Both values are used in the loop, so rooms lacking either pass through
                    // unchanged and are not saved.
                    if (room.getDistinctId() != null && room.getLastComment() != null) {
                        // for user contact
                        List<User> dbContacts = dataManager.getRealmHelper().getAllNonOfficialContacts();
                        for (User dbContact : dbContacts) {
                            if (room.getDistinctId().contains(dbContact.getPeldavikEmail()))
                                room.setName(dbContact.getFullname());
                            if (room.getLastComment().getSenderEmail().equalsIgnoreCase(dbContact.getPeldavikEmail())) {
                                room.getLastComment().setSender(dbContact.getFullname());
                            }
                        }
                        Peldavik.getDataStore().addOrUpdate(room);
                    }
                    return room;
                })
                .toList()
                .doOnNext(rooms -> {
                    int unreadCount = 0;
                    for (PeldavikChatRoom room : rooms) {
                        unreadCount += room.getUnreadCount();
                    }

                    NotifBadgeUtil.saveUnreadCount(unreadCount);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rooms -> {
                    if (isViewAttached()) {
                        Tracker.track("load-conversation-page");
                        getMvpView().showChatrooms(rooms);
                        getMvpView().dismissLoading();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) getMvpView().dismissLoading();
                });
    }

    /**
     * Sent and received comments take the same path, since either can change a room's last comment
     * or its members.
     */
    @Subscribe
    public void onSentComment(PeldavikCommentSentEvent event) {
        handleNewComment(event.getPeldavikComment());
    }

    @Subscribe
    public void onReceivedComment(PeldavikCommentReceivedEvent event) {
        handleNewComment(event.getPeldavikComment());
    }

    //When user added or removed from a room, the room need to be reloaded.
    private void handleNewComment(PeldavikComment peldavikComment) {
        // Only system events that carry an extra payload are inspected further. Any other comment
        // refetches its room from the server.
        if (peldavikComment.getType() == PeldavikComment.Type.SYSTEM_EVENT) {
            if (peldavikComment.getExtraPayload() != null) {
                JsonObject extraPayload = SystemEventUtil.getExtraPayload(peldavikComment);
                String extraPayloadType = SystemEventUtil.getExtraPayloadType(extraPayload);
                // Removal or leaving by the signed-in account, matched by exact email against
                // object_email, deletes the room locally; the same event about someone else
                // refetches the room. A rename is applied locally from room_name without a network
                // call. Any other type refetches the room.
                switch (extraPayloadType) {
                    case "remove_member":
                        if (Peldavik.getPeldavikAccount().getEmail().equals(extraPayload.get("object_email").getAsString())) {
                            deleteRoom(peldavikComment.getRoomId());
                        } else {
                            refreshRoom(peldavikComment.getRoomId());
                        }
                        break;
                    case "add_member":
                        refreshRoom(peldavikComment.getRoomId());
                        break;
                    case "left_room":
                        if (Peldavik.getPeldavikAccount().getEmail().equals(extraPayload.get("object_email").getAsString())) {
                            deleteRoom(peldavikComment.getRoomId());
                        } else {
                            refreshRoom(peldavikComment.getRoomId());
                        }
                        break;
                    case "change_room_name":
                        updateRoomName(peldavikComment.getRoomId(), extraPayload.get("room_name").getAsString());
                        break;
                    default:
                        refreshRoom(peldavikComment.getRoomId());
                        break;
                }
            } else {
                refreshRoom(peldavikComment.getRoomId());
            }
        } else {
            refreshRoom(peldavikComment.getRoomId());
        }
    }

    /**
     * Reads the room from the local store on the io scheduler, sets the new name, saves the room
     * and passes it to the view. If no room is stored for the id, the failure goes to the error
     * handler, which only prints it.
     */
    protected void updateRoomName(long roomId, String name) {
        Single.fromCallable(() -> Peldavik.getDataStore().getChatRoom(roomId))
                .doOnSuccess(peldavikChatRoom -> peldavikChatRoom.setName(name))
                .doOnSuccess(peldavikChatRoom -> Peldavik.getDataStore().addOrUpdate(peldavikChatRoom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikChatRoom -> {
                    if (isViewAttached()) getMvpView().updateChatroom(peldavikChatRoom);
                }, Throwable::printStackTrace);
    }

    /**
     * Fetches one room from the server and stores it locally before handing it to the view to
     * update its row. Errors are only printed.
     */
    public void refreshRoom(long roomId) {
        PeldavikApi.getInstance().getChatRoom(roomId)
                .doOnNext(peldavikChatRoom -> Peldavik.getDataStore().addOrUpdate(peldavikChatRoom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikChatRoom -> {
                    if (isViewAttached()) getMvpView().updateChatroom(peldavikChatRoom);
                }, Throwable::printStackTrace);
    }

    /**
     * The room is read before it is deleted so that the view still gets the object it must remove
     * from the list.
     */
    public void deleteRoom(long roomId) {
        Single.fromCallable(() -> Peldavik.getDataStore().getChatRoom(roomId))
                .doOnSuccess(peldavikChatRoom -> Peldavik.getDataStore().deleteChatRoom(roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikChatRoom -> {
                    if (isViewAttached()) getMvpView().removeChatroom(peldavikChatRoom);
                }, Throwable::printStackTrace);
    }

    /**
     * Cancels list loads still running so their callbacks stop, and unregisters so that comment
     * events no longer arrive. Single-room calls are not held in fields; their callbacks rely on
     * isViewAttached.
     */
    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unsubscribe(getChatroomsSubscription);
        RxUtil.unsubscribe(localChatroomSubcription);
        EventBus.getDefault().unregister(this);
    }
}
