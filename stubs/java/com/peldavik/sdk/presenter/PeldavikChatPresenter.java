// Stand-in for the chat SDK's chat-room presenter (written from the app's SFTQiscustChatPresenter and chat fragments).
package com.peldavik.sdk.presenter;

import android.webkit.MimeTypeMap;

import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.local.PeldavikDataStore;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.sdk.chat.core.event.PeldavikCommentReceivedEvent;
import com.peldavik.sdk.chat.core.util.PeldavikAndroidUtil;
import com.peldavik.sdk.chat.core.util.PeldavikFileUtil;
import com.peldavik.sdk.chat.core.util.PeldavikTextUtil;
import com.peldavik.sdk.util.PeldavikImageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Loads, sends, resends, forwards, deletes and downloads the comments of one room for its view.
 * A new instance only holds the room; attachView starts listening to incoming comments, to who is
 * typing and to the members' read and delivered marks, detachView stops that and ends every
 * request bound to the lifecycle.
 */
public class PeldavikChatPresenter {
    private static final int PAGE_SIZE = 20;
    private static final long TYPING_POLL_SECONDS = 3;

    public interface View {
        void showError(String message);

        void initRoomData(PeldavikChatRoom chatRoom, List<PeldavikComment> comments);

        void onLoadMore(List<PeldavikComment> comments);

        void dismissLoading();

        void onLoadCommentsError(Throwable throwable);

        void onSendingComment(PeldavikComment comment);

        void onSuccessSendComment(PeldavikComment comment);

        void onFailedSendComment(PeldavikComment comment);

        void onNewComment(PeldavikComment comment);

        void onCommentDeleted(PeldavikComment comment);

        void refreshComment(PeldavikComment comment);

        void notifyDataChanged();

        void onUserTyping(String user, boolean typing);

        void startPhotoViewer(PeldavikComment comment);

        void onFileDownloaded(File file, String mimeType);
    }

    protected View view;
    protected PeldavikChatRoom room;
    protected Map<PeldavikComment, Subscription> pendingTask = new HashMap<>();
    private final PublishSubject<Object> detachEvent = PublishSubject.create();
    private final Set<String> typingUsers = new HashSet<>();
    private Subscription typingSubscription;
    private Subscription membersSubscription;
    private boolean typing;

    public PeldavikChatPresenter(View view, PeldavikChatRoom room) {
        this.view = view;
        this.room = room;
    }

    protected PeldavikDataStore dataStore() {
        return Peldavik.getDataStore();
    }

    /**
     * Ends the observable when detachView is called.
     */
    protected <T> Observable.Transformer<T, T> bindToLifecycle() {
        return observable -> observable.takeUntil(detachEvent);
    }

    private <T> Observable<T> async(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    public void attachView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (typingSubscription == null) {
            typingSubscription = Observable.interval(0, TYPING_POLL_SECONDS, TimeUnit.SECONDS)
                    .flatMap(tick -> PeldavikApi.getInstance().getTypingUsers(room.getId())
                            .onErrorResumeNext(Observable.empty()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTypingUsers, Throwable::printStackTrace);
        }
        if (membersSubscription == null) {
            membersSubscription = Observable.interval(0, TYPING_POLL_SECONDS, TimeUnit.SECONDS)
                    .flatMap(tick -> PeldavikApi.getInstance().getChatRoom(room.getId())
                            .onErrorResumeNext(Observable.empty()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onMembers, Throwable::printStackTrace);
        }
    }

    public void detachView() {
        EventBus.getDefault().unregister(this);
        if (typingSubscription != null) {
            typingSubscription.unsubscribe();
            typingSubscription = null;
        }
        if (membersSubscription != null) {
            membersSubscription.unsubscribe();
            membersSubscription = null;
        }
        publishTyping(false);
        detachEvent.onNext(null);
    }

    private void onTypingUsers(List<String> users) {
        for (String user : new ArrayList<>(typingUsers)) {
            if (!users.contains(user)) {
                typingUsers.remove(user);
                view.onUserTyping(user, false);
            }
        }
        for (String user : users) {
            if (typingUsers.add(user)) {
                view.onUserTyping(user, true);
            }
        }
    }

    /**
     * Stores the fetched members' marks in the stored room (which keeps its name and unread count)
     * and raises the state of the own comments that every other member received or read.
     */
    private void onMembers(PeldavikChatRoom fetched) {
        PeldavikChatRoom stored = dataStore().getChatRoom(room.getId());
        if (stored == null) {
            return;
        }
        stored.setMember(fetched.getMember());
        dataStore().update(stored);
        String me = Peldavik.getPeldavikAccount().getEmail();
        long read = Long.MAX_VALUE, delivered = Long.MAX_VALUE;
        for (PeldavikRoomMember member : fetched.getMember()) {
            if (!member.getEmail().equalsIgnoreCase(me)) {
                read = Math.min(read, member.getLastReadCommentId());
                delivered = Math.min(delivered, member.getLastDeliveredCommentId());
            }
        }
        for (PeldavikComment comment : dataStore().getComments(room.getId(), -1)) {
            int state = comment.getId() <= read ? PeldavikComment.STATE_READ
                    : comment.getId() <= delivered ? PeldavikComment.STATE_DELIVERED : PeldavikComment.STATE_ON_PELDAVIK;
            if (me.equalsIgnoreCase(comment.getSenderEmail()) && comment.getState() >= PeldavikComment.STATE_ON_PELDAVIK
                    && state > comment.getState()) {
                comment.setState(state);
                dataStore().update(comment);
                view.refreshComment(comment);
            }
        }
    }

    /**
     * Tells the other members whether this user is typing; repeated states are sent once.
     */
    public void publishTyping(boolean typing) {
        if (this.typing == typing) {
            return;
        }
        this.typing = typing;
        PeldavikApi.getInstance().setUserTyping(room.getId(), typing)
                .subscribeOn(Schedulers.io())
                .subscribe(ignored -> { }, Throwable::printStackTrace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentReceivedEvent(PeldavikCommentReceivedEvent event) {
        PeldavikComment comment = event.getPeldavikComment();
        if (comment.getRoomId() == room.getId()) {
            view.onNewComment(comment);
            markRead(comment);
        }
    }

    private void markRead(PeldavikComment comment) {
        if (comment.getId() > 0) {
            PeldavikApi.getInstance().updateCommentStatus(room.getId(), comment.getId(), comment.getId())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ignored -> { }, Throwable::printStackTrace);
        }
    }

    /**
     * The newest page: from the server when it answers (then stored), else what is stored. Comments
     * that have not reached the server are added; those still waiting to be sent are sent again,
     * failed ones wait for their resend.
     */
    public void loadComments() {
        async(PeldavikApi.getInstance().getComments(room.getId(), 0, PAGE_SIZE)
                .doOnNext(comments -> {
                    for (PeldavikComment comment : comments) {
                        dataStore().addOrUpdate(comment);
                    }
                })
                .map(comments -> {
                    List<PeldavikComment> all = new ArrayList<>(comments);
                    for (PeldavikComment unsent : dataStore().getUnsentComments(room.getId())) {
                        if (!all.contains(unsent)) {
                            all.add(unsent);
                        }
                    }
                    return all;
                }))
                .subscribe(comments -> {
                    view.initRoomData(room, comments);
                    if (!comments.isEmpty()) {
                        markRead(comments.get(0));
                    }
                    for (PeldavikComment pending : dataStore().getPendingComments(room.getId())) {
                        resendComment(pending);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.initRoomData(room, dataStore().getComments(room.getId(), PAGE_SIZE));
                    view.onLoadCommentsError(throwable);
                });
    }

    /**
     * The page before the given comment: from the server, else from the store.
     */
    public void loadOlderCommentThan(PeldavikComment comment) {
        async(PeldavikApi.getInstance().getComments(room.getId(), comment.getId(), PAGE_SIZE)
                .doOnNext(comments -> {
                    for (PeldavikComment older : comments) {
                        dataStore().addOrUpdate(older);
                    }
                }))
                .subscribe(comments -> {
                    view.onLoadMore(comments);
                    view.dismissLoading();
                }, throwable -> {
                    throwable.printStackTrace();
                    view.onLoadMore(dataStore().getOlderCommentsThan(comment, room.getId(), PAGE_SIZE));
                    view.dismissLoading();
                });
    }

    public void sendComment(String text) {
        sendComment(PeldavikComment.generateMessage(room.getId(), text));
    }

    public void sendReplyComment(String text, PeldavikComment originComment) {
        sendComment(PeldavikComment.generateReplyMessage(room.getId(), text, originComment));
    }

    public void sendComment(PeldavikComment comment) {
        comment.setState(PeldavikComment.STATE_SENDING);
        view.onSendingComment(comment);
        Subscription subscription = PeldavikApi.getInstance().postComment(comment)
                .doOnSubscribe(() -> dataStore().addOrUpdate(comment))
                .doOnNext(this::commentSuccess)
                .doOnError(throwable -> commentFail(throwable, comment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sent -> {
                    if (sent.getRoomId() == room.getId()) {
                        view.onSuccessSendComment(sent);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (comment.getRoomId() == room.getId()) {
                        view.onFailedSendComment(comment);
                    }
                });
        pendingTask.put(comment, subscription);
    }

    /**
     * Sends a file as an attachment: images are compressed first, other files copied into the
     * SDK's folder; then the file is uploaded and the comment with its URL posted.
     */
    public void sendFile(File file) {
        sendFile(file, "");
    }

    public void sendFile(File file, String caption) {
        File uploadingFile;
        try {
            uploadingFile = PeldavikImageUtil.isImage(file) && !file.getName().endsWith(".gif")
                    ? PeldavikImageUtil.compressImage(file) : PeldavikFileUtil.saveFile(file);
        } catch (NullPointerException e) {
            view.showError(PeldavikTextUtil.getString(R.string.peldavik_corrupted_file));
            return;
        }
        if (uploadingFile == null || !uploadingFile.exists()) {
            view.showError(PeldavikTextUtil.getString(R.string.peldavik_corrupted_file));
            return;
        }
        PeldavikComment comment = PeldavikComment.generateFileAttachmentMessage(room.getId(),
                uploadingFile.getPath(), caption, uploadingFile.getName());
        sendFileComment(comment, uploadingFile);
    }

    private void sendFileComment(PeldavikComment comment, File file) {
        comment.setState(PeldavikComment.STATE_SENDING);
        comment.setDownloading(true);
        comment.setProgress(0);
        view.onSendingComment(comment);
        Subscription subscription = PeldavikApi.getInstance()
                .upload(file, percent -> {
                    comment.setProgress((int) percent);
                    PeldavikAndroidUtil.runOnUIThread(() -> view.refreshComment(comment), 0);
                })
                .doOnSubscribe(() -> dataStore().addOrUpdate(comment))
                .flatMap(uri -> {
                    comment.updateAttachmentUrl(uri.toString());
                    return PeldavikApi.getInstance().postComment(comment);
                })
                .doOnNext(sent -> {
                    comment.setDownloading(false);
                    commentSuccess(sent);
                    dataStore().addOrUpdateLocalPath(room.getId(), sent.getId(), file.getAbsolutePath());
                })
                .doOnError(throwable -> {
                    comment.setDownloading(false);
                    commentFail(throwable, comment);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sent -> {
                    if (sent.getRoomId() == room.getId()) {
                        view.onSuccessSendComment(sent);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (comment.getRoomId() == room.getId()) {
                        view.onFailedSendComment(comment);
                    }
                });
        pendingTask.put(comment, subscription);
    }

    /**
     * Sends the comment again (or for the first time): an attachment whose file is still only
     * on this device is uploaded first.
     */
    public void resendComment(PeldavikComment comment) {
        Subscription running = pendingTask.get(comment);
        if (running != null && !running.isUnsubscribed()) {
            return;
        }
        if (comment.isAttachment() && comment.getAttachmentUri() != null) {
            File local = new File(comment.getAttachmentUri().toString());
            if (local.exists()) {
                sendFileComment(comment, local);
                return;
            }
        }
        sendComment(comment);
    }

    protected void commentSuccess(PeldavikComment comment) {
        pendingTask.remove(comment);
        int state = Math.max(comment.getState(), PeldavikComment.STATE_ON_PELDAVIK);
        PeldavikComment saved = dataStore().getComment(comment.getUniqueId());
        if (saved != null && saved.getState() > state) {
            state = saved.getState();
        }
        comment.setState(state);
        dataStore().addOrUpdate(comment);
    }

    /**
     * Marks a comment that could not be sent: failed (-1) when the server refused it or it is an
     * attachment, else pending (0) to be sent again later. A stored state past sending stays.
     */
    public void commentFail(Throwable throwable, PeldavikComment comment) {
        pendingTask.remove(comment);
        if (!dataStore().isContains(comment)) {
            return;
        }
        boolean mustFail = (throwable instanceof HttpException && ((HttpException) throwable).code() >= 400)
                || throwable instanceof JSONException || comment.isAttachment();
        if (mustFail) {
            comment.setDownloading(false);
        }
        PeldavikComment saved = dataStore().getComment(comment.getUniqueId());
        if (saved != null && saved.getState() > PeldavikComment.STATE_SENDING) {
            return;
        }
        comment.setState(mustFail ? PeldavikComment.STATE_FAILED : PeldavikComment.STATE_PENDING);
        dataStore().addOrUpdate(comment);
    }

    /**
     * Sends a copy of each comment to this room, marked as forwarded, 100 ms apart.
     */
    public void forward(List<PeldavikComment> comments) {
        for (int i = 0; i < comments.size(); i++) {
            PeldavikComment comment = comments.get(i);
            PeldavikAndroidUtil.runOnUIThread(() -> {
                PeldavikComment copy;
                switch (comment.getType()) {
                    case CONTACT:
                        copy = PeldavikComment.generateContactMessage(room.getId(), comment.getContact());
                        break;
                    case LOCATION:
                        copy = PeldavikComment.generateLocationMessage(room.getId(), comment.getLocation());
                        break;
                    case IMAGE:
                    case AUDIO:
                    case VIDEO:
                    case FILE:
                        copy = PeldavikComment.generateFileAttachmentMessage(room.getId(),
                                comment.getAttachmentUri().toString(), comment.getCaption(), comment.getAttachmentName());
                        break;
                    default:
                        copy = PeldavikComment.generateMessage(room.getId(), comment.getMessage());
                }
                try {
                    copy.setExtras(new JSONObject().put("is_forwarded", true));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resendComment(copy);
            }, i * 100L);
        }
    }

    /**
     * Deletes the comment: unsent ones only here, sent ones on the server too (hard or soft as
     * the delete config says); a soft-deleted comment stays listed with its text removed.
     */
    public void deleteComment(PeldavikComment comment) {
        Subscription pending = pendingTask.remove(comment);
        if (pending != null) {
            pending.unsubscribe();
        }
        if (comment.getId() <= 0 || comment.getState() < PeldavikComment.STATE_ON_PELDAVIK) {
            dataStore().delete(comment);
            view.onCommentDeleted(comment);
            return;
        }
        boolean hardDelete = Peldavik.getChatConfig().getDeleteCommentConfig().isEnableHardDelete();
        async(PeldavikApi.getInstance().deleteComments(Collections.singletonList(comment.getUniqueId()), hardDelete))
                .subscribe(deleted -> {
                    if (hardDelete || deleted.isEmpty()) {
                        dataStore().delete(comment);
                        view.onCommentDeleted(comment);
                    } else {
                        dataStore().addOrUpdate(deleted.get(0));
                        view.refreshComment(deleted.get(0));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showError(PeldavikTextUtil.getString(R.string.peldavik_failed_delete_comment));
                });
    }

    public void deleteComments(List<PeldavikComment> comments) {
        for (PeldavikComment comment : comments) {
            deleteComment(comment);
        }
    }

    /**
     * Opens an attachment: from its local copy when there is one, else after downloading it.
     * Images go to the photo viewer, audio is played, other files are handed to the view.
     */
    public void downloadFile(PeldavikComment comment) {
        File local = dataStore().getLocalPath(comment.getId());
        if (local != null) {
            openAttachment(comment, local);
            return;
        }
        if (comment.isDownloading() || comment.getAttachmentUri() == null) {
            return;
        }
        File destination = new File(PeldavikFileUtil.generateFilePath(comment.getAttachmentName()));
        comment.setDownloading(true);
        comment.setProgress(0);
        view.refreshComment(comment);
        async(PeldavikApi.getInstance().downloadFile(comment.getAttachmentUri().toString(), destination, percent -> {
            comment.setProgress((int) percent);
            PeldavikAndroidUtil.runOnUIThread(() -> view.refreshComment(comment), 0);
        }).doOnNext(file -> dataStore().addOrUpdateLocalPath(room.getId(), comment.getId(), file.getAbsolutePath())))
                .subscribe(file -> {
                    comment.setDownloading(false);
                    view.refreshComment(comment);
                    openAttachment(comment, file);
                }, throwable -> {
                    throwable.printStackTrace();
                    comment.setDownloading(false);
                    view.refreshComment(comment);
                    view.showError(PeldavikTextUtil.getString(R.string.peldavik_failed_download_file));
                });
    }

    private void openAttachment(PeldavikComment comment, File file) {
        if (comment.getType() == PeldavikComment.Type.IMAGE) {
            view.startPhotoViewer(comment);
        } else if (comment.getType() == PeldavikComment.Type.AUDIO) {
            comment.playAudio();
        } else {
            view.onFileDownloaded(file, MimeTypeMap.getSingleton().getMimeTypeFromExtension(comment.getExtension()));
        }
    }
}
