/*
 * Runs chat room requests with RxJava and reports their results to a ChatRoomView on the main
 * thread, checking isViewAttached before most callbacks. Sending a comment stores it locally,
 * posts it, and then rewrites its stored state on success or failure, keeping the live
 * subscription per comment in a synchronized map. While it exists or is attached, it holds the app
 * chatroom handler's listener slot and forwards room removals to the view.
 */
package com.peldavik.kiwari.appmaster.ui.chatroom;

import android.util.Log;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsPresenter;
import com.peldavik.kiwari.appmaster.util.RealTimeChatroomHandler;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.sdk.chat.core.util.PeldavikTextUtil;
import com.peldavik.tracker.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import retrofit2.HttpException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatRoomPresenter extends BasePresenter<ChatRoomView> implements RealTimeChatroomHandler.Listener {
    /**
     * Source for contact search, join, autoresponder, system event and clear-chat requests.
     */
    private final DataManager dataManager;
    private ChatsPresenter chatsPresenter;
    /**
     * Live postComment subscriptions keyed by comment; guarded by its own monitor because success
     * and failure handlers run on the request's background thread while sendComment runs on the
     * caller's.
     */
    private Map<PeldavikComment, Subscription> pendingTask;

    public ChatRoomPresenter(DataManager dataManager) {
        this.dataManager = dataManager;

        // Registers with the app's chatroom handler as soon as it is built, before any view is
        // attached; attachView registers again.
        KiwariMasterApp.getInstance().getChatroomHandler()
                .setListener(this);
        pendingTask = new HashMap<>();
    }

    /**
     * Creates the chats presenter once, with its own DataManager; later calls keep the first one.
     */
    protected void initChatsPresenter() {
        if (chatsPresenter == null) {
            DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                    PreferencesHelper.getInstance(), RealmHelper.getInstance());
            chatsPresenter = new ChatsPresenter(dataManager);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Frees the handler's listener slot on detach.
        KiwariMasterApp.getInstance().getChatroomHandler().removeListener();
    }

    /**
     * The room detaches on every pause, and a screen above it (the group detail) takes the
     * handler's one listener slot, so the listener is registered again on each attach.
     */
    @Override
    public void attachView(ChatRoomView mvpView) {
        super.attachView(mvpView);
        KiwariMasterApp.getInstance().getChatroomHandler().setListener(this);
    }

    @Override
    public void onChatroomRemoved(Chatroom chatroom, boolean status) {
        // status is ignored, so every removal reaches the view's dialog.
        checkViewAttached();
        ChatRoomPresenter.this.getMvpView().showDialogRemoved(chatroom);
    }

    @Override
    public void onChatroomUpdated(Chatroom chatroom) {

    }

    public void searchContact(String peldavikEmail) {
        // There is no subscribeOn, so the lookup runs on whatever scheduler the DataManager
        // observable uses and only delivery moves to the main thread; the same holds for the other
        // lookups below.
        dataManager.searchContactByPeldavikEmail(peldavikEmail)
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

    public void checkUserBot(String email) {
        checkViewAttached();

        dataManager.searchContactByPeldavikEmail(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (isViewAttached()) {
                        getMvpView().showContactBot(user);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Lookup failures reach only the tracker and the log, and only while a view is
                    // attached; the view gets no callback.
                    if (!isViewAttached()) {
                        return;
                    }

                    //report peldavik email empty
                    Tracker.track("bug-emailPeldavik");
                    Log.e("bug", "peldavik email is empty. " + email + "|" + throwable.getMessage());

                });
    }

    public void sendComment(PeldavikComment peldavikComment) {
        synchronized (pendingTask) {
            // Order matters: doOnSubscribe stores the comment before the request starts, and
            // doOnNext or doOnError updates its stored state on the background thread before the
            // main-thread subscriber informs the view.
            Subscription subscription =
                    PeldavikApi.getInstance()
                            .postComment(peldavikComment)
                            .doOnSubscribe(() ->
                                    Peldavik.getDataStore().addOrUpdate(peldavikComment))
                            .doOnNext(this::commentSuccess)
                            .doOnError(throwable ->
                                    commentFail(throwable, peldavikComment))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(useless -> {
                                if (isViewAttached()) {
                                    getMvpView().onSuccessSendComment(useless);
                                    // Both callbacks fire with the server's comment on every
                                    // success; the view decides whether anything follows the
                                    // autostarter.
                                    getMvpView().onSuccessSendAutoStarter(useless);
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                                if (isViewAttached()) {
                                    // The original comment object goes back, the same one
                                    // commentFail updated.
                                    getMvpView().onFailedSendComment(peldavikComment);
                                }
                            });

            // The entry lives until commentSuccess or commentFail removes it.
            pendingTask.put(peldavikComment, subscription);
        }
    }

    private void commentFail(Throwable throwable, PeldavikComment peldavikComment) {
        synchronized (pendingTask) {
            pendingTask.remove(peldavikComment);
        }
        // A comment already gone from the store is not stored again.
        if (!Peldavik.getDataStore().isContains(peldavikComment)) {
            return;
        }

        // State 0 is kept for other errors, and -1 with downloading off for errors that must fail.
        // Example: a timeout on a text comment stores 0, while a 404 or 500 response stores -1.
        int state = 0;
        if (mustFailed(throwable, peldavikComment)) {
            peldavikComment.setDownloading(false);
            state = -1;
        }

        PeldavikComment savedPeldavikComment = Peldavik.getDataStore().getComment(peldavikComment.getUniqueId());
        // A stored state above 1 is left as it is, so a late error does not lower it.
        if (savedPeldavikComment != null && savedPeldavikComment.getState() > 1) {
            return;
        }

        peldavikComment.setState(state);
        Peldavik.getDataStore().addOrUpdate(peldavikComment);
    }

    private boolean mustFailed(Throwable throwable, PeldavikComment peldavikComment) {
        // True for HTTP status 400 or higher, for a JSONException, or for any attachment comment
        // whatever the error.
        return (throwable instanceof HttpException && ((HttpException) throwable).code() >= 400) ||
                throwable instanceof JSONException ||
                peldavikComment.isAttachment();
    }

    private void commentSuccess(PeldavikComment peldavikComment) {
        synchronized (pendingTask) {
            pendingTask.remove(peldavikComment);
        }

        // Marks the comment as on the server, but keeps a higher state already in the store, so a
        // state that arrived first is never lowered.
        peldavikComment.setState(PeldavikComment.STATE_ON_PELDAVIK);
        PeldavikComment savedComment = Peldavik.getDataStore().getComment(peldavikComment.getUniqueId());

        if (savedComment != null && savedComment.getState() > peldavikComment.getState()) {
            peldavikComment.setState(savedComment.getState());
        }

        Peldavik.getDataStore().addOrUpdate(peldavikComment);
    }

    public void joinChannelChatRoom(long userId, String room) {
        checkViewAttached();
        // On success the view gets the joined Chatroom; on failure it gets the error message as a
        // toast.
        dataManager.joinChannelRoom(userId, room)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatroom -> {
                    if (isViewAttached()) {
                        getMvpView().showSuccessJoinChannel(chatroom);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

    public void triggerAutoResponder(PeldavikChatRoom peldavikChatRoom, User user) {
        checkViewAttached();
        // The response is not used; only failures reach the view, as a toast.
        dataManager.triggerAutoResponse(user.getPeldavikEmail(), peldavikChatRoom.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatroom -> {
                    if (isViewAttached()) {
                    }
                }, throwable -> {
                    throwable.getStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

    public void searchContactForCall(String contact, boolean isVideo) {
        checkViewAttached();

        // isVideo passes unchanged to showContactForCall.
        dataManager.searchContactByPeldavikEmail(contact)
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

    public void systemEventMessege(String userEmail, String callRoomId, Boolean isVideo) {
        // Sends a fixed callee/incoming system event; the outcome is only logged, and no view is
        // needed.
        dataManager.systemEventMessege(userEmail, "callee", callRoomId, isVideo, "incoming")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Log.d("[CALL]", "Success send system event Callee");
                        },
                        throwable -> Log.d("[CALL]", throwable.getMessage()));

    }

    public void clearChat(long chatId) {
        // Progress and the start toast show before the request; success sends onChatCleared, the
        // end toast and onSuccessClearChat, while failure hides progress and shows the error.
        if (isViewAttached()) {
            getMvpView().showProgress();
            getMvpView().showToast(PeldavikTextUtil.getString(R.string.txt_delete_chat_start));
        }

        dataManager.clearChat(chatId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikChatRooms -> {
                            if (isViewAttached()) {
                                getMvpView().onChatCleared();
                                getMvpView().showToast(PeldavikTextUtil.getString(R.string.txt_delete_chat_end));
                                getMvpView().onSuccessClearChat();
                            }
                        }
                        , throwable -> {
                            throwable.printStackTrace();
                            if (isViewAttached()) {
                                getMvpView().hideProgress();
                                getMvpView().showToast(throwable.getMessage());
                            }
                        });
    }

}
