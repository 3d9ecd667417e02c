/*
 * Chat screen built on the SDK chat fragment. Factory methods pack the SDK room into the
 * arguments, together with either a channel record and a joined flag or a contact.
 * onCreateChatComponents reads these back and decides which of the composer, join button and mute
 * toggles show. onActivityCreated builds the presenter, loads local contacts and may send a first
 * message. Loaded and paged comments take sender names from matching contacts, channels drop
 * system events, and presenter results come back through ChatRoomView, with a successful join
 * passed on to the host activity.
 */
package com.peldavik.kiwari.appmaster.ui.chatroom;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Admins;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;
import com.peldavik.sdk.ui.fragment.PeldavikChatFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen built on PeldavikChatFragment. It adds channel join and mute controls, shows local
 * contact names as senders, and sends a contact's autostarter or triggers its autoresponder when
 * the conversation is new.
 */
public class ChatRoomFragment extends PeldavikChatFragment implements ChatRoomView {

    /**
     * These keys are both written and read in this class; the other argument keys are literals
     * this class only writes.
     */
    protected static final String EXTRA_CHATROOM = "extra_chatroom";
    protected static final String EXTRA_USER = "extra_user";
    /**
     * Channel record from EXTRA_CHATROOM, read for its creator id when joining and for its admins
     * when choosing the composer; null when the factory used did not store one.
     */
    protected Chatroom chatroom;
    /**
     * Contact from EXTRA_USER whose additional infos carry the autostarter and autoresponder; null
     * unless the contact factory supplied one.
     */
    protected User user;
    /**
     * Logged-in user from preferences, compared by id with the channel admins.
     */
    protected User currentUser;
    /**
     * Gathers the non-system comments of every onLoadMore batch for channels; nothing clears it,
     * so each call hands all batches gathered so far to the adapter.
     */
    List<PeldavikComment> peldavikCommentsList = new ArrayList<>();
    /**
     * Non-official contacts from Realm, set in initPresenter; while the list is empty the sender
     * renaming loops change nothing.
     */
    List<User> users = new ArrayList<>();
    /**
     * Mirrors the room's vibration flag in ChatPreferencesHelper: true shows channelMuteView,
     * false shows channelUnMuteView.
     */
    protected boolean isMute;
    private ChatRoomPresenter presenter;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Host activity callback, set in onAttach only when the host implements joinListener.
     */
    private joinListener joinListener;

    public ChatRoomFragment() {
        //Default Constructor
    }

    @Override
    protected int getResourceLayout() {
        return super.getResourceLayout();
    }

    /**
     * Stores only the room, so chatroom and user resolve to null and initPresenter sends no first
     * message.
     */
    public static ChatRoomFragment newInstance(PeldavikChatRoom peldavikChatRoom) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chat_room_data", peldavikChatRoom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Channel variant: adds the Chatroom record and the joined flag, which decide between the join
     * button and the mute controls.
     */
    public static ChatRoomFragment newInstance(PeldavikChatRoom peldavikChatRoom, String startingMessage, List<File> shareFiles,
                                               boolean autoSendExistingFiles, List<PeldavikComment> commentsToForward,
                                               PeldavikComment scrollToComment,
                                               Chatroom chatroom, boolean hasJoined) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chat_room_data", peldavikChatRoom);
        bundle.putString("extra_starting_message", startingMessage);
        // The casts require a Serializable list and an ArrayList of comments, or null; any other
        // List type throws ClassCastException here, and the same holds in the contact factory.
        bundle.putSerializable("extra_share_files", (Serializable) shareFiles);
        bundle.putBoolean("extra_auto_send", autoSendExistingFiles);
        bundle.putParcelableArrayList("extra_forward_comments", (ArrayList<? extends Parcelable>) commentsToForward);
        bundle.putParcelable("extra_scroll_to_comment", scrollToComment);
        bundle.putParcelable(EXTRA_CHATROOM, chatroom);
        bundle.putBoolean("extra_has_joined", hasJoined);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Contact variant for a direct chat; the User stored here may hold an autostarter or
     * autoresponder that initPresenter acts on.
     */
    public static ChatRoomFragment newInstance(PeldavikChatRoom peldavikChatRoom, String startingMessage, List<File> shareFiles,
                                               boolean autoSendExistingFiles, List<PeldavikComment> commentsToForward,
                                               PeldavikComment scrollToComment, User user) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chat_room_data", peldavikChatRoom);
        bundle.putString("extra_starting_message", startingMessage);
        bundle.putSerializable("extra_share_files", (Serializable) shareFiles);
        bundle.putBoolean("extra_auto_send", autoSendExistingFiles);
        bundle.putParcelableArrayList("extra_forward_comments", (ArrayList<? extends Parcelable>) commentsToForward);
        bundle.putParcelable("extra_scroll_to_comment", scrollToComment);
        //parcelable untuk autoresponder autostarter.
        bundle.putParcelable(EXTRA_USER, user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLoadView(View view) {
        super.onLoadView(view);
        // Runs after the parent has bound its views; ButterKnife then sets progressBar and throws
        // if the layout lacks that id.
        ButterKnife.bind(this, view);

        // Joins with the channel creator's id and the room's unique id, using chatroom from the
        // arguments and the presenter that initPresenter builds.
        joinChannelTextView.setOnClickListener(v -> presenter.joinChannelChatRoom(chatroom.getCreator().getId(), peldavikChatRoom.getUniqueId()));

        channelMuteView.setOnClickListener(v -> {
            // Turns vibration off for this room, clears isMute and swaps to the unmute control;
            // the unmute listener below does the exact reverse.
            ChatPreferencesHelper.getInstance().setEnableVibration(peldavikChatRoom.getId(), false);
            isMute = false;
            channelMuteView.setVisibility(View.GONE);
            channelUnMuteView.setVisibility(View.VISIBLE);
        });

        channelUnMuteView.setOnClickListener(v -> {
            ChatPreferencesHelper.getInstance().setEnableVibration(peldavikChatRoom.getId(), true);
            isMute = true;
            channelMuteView.setVisibility(View.VISIBLE);
            channelUnMuteView.setVisibility(View.GONE);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements joinListener is kept; showSuccessJoinChannel calls it.
        if (getActivity() instanceof ChatRoomFragment.joinListener) {
            joinListener = (joinListener) getActivity();
        }
    }

    @Override
    public void initRoomData(PeldavikChatRoom chatRoom, List<PeldavikComment> comments) {
        super.initRoomData(chatRoom, comments);

        List<PeldavikComment> peldavikComments = new ArrayList<>();
        // For each comment, the sender and any reply target whose email equals a contact's
        // Peldavik email, ignoring case, take that contact's full name; if several contacts match,
        // the last one wins. Channels keep only comments whose type is not system_event, e.g.
        // three comments with one system event show two, while other rooms show all.
        for (int i = 0; i < comments.size(); i++) {
            for (User user : users) {
                if (comments.get(i).getReplyTo() != null) {
                    if (comments.get(i).getReplyTo().getSenderEmail().equalsIgnoreCase(user.getPeldavikEmail())) {
                        comments.get(i).getReplyTo().setSender(user.getFullname());
                    }
                }
                if (comments.get(i).getSenderEmail().equalsIgnoreCase(user.getPeldavikEmail())) {
                    comments.get(i).setSender(user.getFullname());
                }
            }
            if (chatRoom.isChannel() && !comments.get(i).getType().toString().equalsIgnoreCase("system_event")) {
                peldavikComments.add(comments.get(i));
            }
        }

        if (chatRoom.isChannel()) {
            showComments(peldavikComments);
        } else {
            showComments(comments);
        }
    }

    /**
     * Same renaming as initRoomData, for a page of older comments that is added to or updated in
     * the adapter rather than replacing the list; channels again skip system events.
     */
    @Override
    public void onLoadMore(List<PeldavikComment> comments) {
        for (int i = 0; i < comments.size(); i++) {
            for (User user : users) {
                if (comments.get(i).getSenderEmail().equalsIgnoreCase(user.getPeldavikEmail())) {
                    comments.get(i).setSender(user.getFullname());
                }
                if (comments.get(i).getReplyTo() != null) {
                    if (comments.get(i).getReplyTo().getSenderEmail().equalsIgnoreCase(user.getPeldavikEmail())) {
                        comments.get(i).getReplyTo().setSender(user.getFullname());
                    }
                }
            }

            if (peldavikChatRoom.isChannel() && !comments.get(i).getType().toString().equalsIgnoreCase("system_event")) {
                peldavikCommentsList.add(comments.get(i));
            }
        }

        if (peldavikChatRoom.isChannel()) {
            ((PeldavikChatAdapter) chatAdapter).addOrUpdate(peldavikCommentsList);
        } else {
            ((PeldavikChatAdapter) chatAdapter).addOrUpdate(comments);
        }
    }

    @Override
    protected void onCreateChatComponents(Bundle savedInstanceState) {
        // Arguments and the logged-in user are read before the parent's setup, so the code below
        // finds them set.
        resolveChannel(savedInstanceState);
        resolveUser();
        currentUser = PreferencesHelper.getInstance().getLoggedInUser();
        super.onCreateChatComponents(savedInstanceState);

        if (peldavikChatRoom.isChannel()) {
            // Channel layout: not joined shows only the join button, a joined admin gets the
            // composer, and a joined non-admin gets the mute or unmute view that matches isMute.
            // Direct chats always get the composer.
            isMute = ChatPreferencesHelper.getInstance().isEnableVibration(peldavikChatRoom.getId());
            if (!hasJoined) {
                joinChannelTextView.setVisibility(View.VISIBLE);
                messageEditTextContainer.setVisibility(View.GONE);
                channelUnMuteView.setVisibility(View.GONE);
                channelMuteView.setVisibility(View.GONE);
            } else {
                // Stops at the first admin whose id equals the logged-in user's; each admin
                // checked before that applies the non-admin layout, which the match then
                // overrides. An empty admin list changes no view here.
                for (Admins admins : chatroom.getAdmins()) {
                    if (admins.getId() == currentUser.getId()) {
                        messageEditTextContainer.setVisibility(View.VISIBLE);
                        joinChannelTextView.setVisibility(View.GONE);
                        channelMuteView.setVisibility(View.GONE);
                        channelUnMuteView.setVisibility(View.GONE);
                        break;
                    } else {
                        messageEditTextContainer.setVisibility(View.GONE);
                        if (isMute) {
                            joinChannelTextView.setVisibility(View.GONE);
                            channelMuteView.setVisibility(View.VISIBLE);
                        } else {
                            joinChannelTextView.setVisibility(View.GONE);
                            channelUnMuteView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            messageEditTextContainer.setVisibility(View.VISIBLE);
            channelMuteView.setVisibility(View.GONE);
            joinChannelTextView.setVisibility(View.GONE);
        }
    }

    /**
     * This and the next two contact callbacks have empty bodies, so presenter lookups show nothing
     * on this screen.
     */
    @Override
    public void showContact(User user) {

    }

    @Override
    public void showContactBot(User user) {

    }

    @Override
    public void showContactForCall(User user, boolean isVideo) {

    }

    @Override
    public void showDialogRemoved(Chatroom chatroom) {
        // This presenter took the removal listener from the host's: the host shows the dialog.
        if (getActivity() instanceof ChatRoomView) ((ChatRoomView) getActivity()).showDialogRemoved(chatroom);
    }

    /**
     * Empty, so presenter errors and clear-chat messages are dropped here.
     */
    @Override
    public void showToast(String errorEventCall) {

    }

    /**
     * Adds or updates the comment that postComment emitted.
     */
    @Override
    public void onSuccessSendComment(PeldavikComment comment) {
        ((PeldavikChatAdapter) chatAdapter).addOrUpdate(comment);
    }

    /**
     * The presenter calls this after every successful send, not just the autostarter, so the
     * autoresponder is triggered each time the contact has one; user must be set.
     */
    @Override
    public void onSuccessSendAutoStarter(PeldavikComment comment) {
        if (user.getAdditionalInfos().getAutoResponder() != null) {
            presenter.triggerAutoResponder(peldavikChatRoom, user);
        }
    }

    /**
     * commentFail has already run on the request's background thread before this main-thread
     * callback.
     */
    @Override
    public void onFailedSendComment(PeldavikComment comment) {
        ((PeldavikChatAdapter) chatAdapter).addOrUpdate(comment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The presenter, the contacts and the first-message check come after the parent's setup,
        // so they stay unset until this runs.
        super.onActivityCreated(savedInstanceState);
        initPresenter();
    }

    private void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(),
                RealmHelper.getInstance());
        // Each call makes a new presenter and attaches this fragment, which also claims the app's
        // chatroom handler listener.
        presenter = new ChatRoomPresenter(dataManager);
        presenter.attachView(this);
        // Read synchronously, then used by the renaming loops in initRoomData and onLoadMore.
        users = dataManager.getRealmHelper().getAllNonOfficialContacts();

        // Runs only when a contact with additional infos (an official) came in under EXTRA_USER and
        // the room has no stored comment yet.
        if (user != null && user.getAdditionalInfos() != null && PeldavikCore.getDataStore().getLatestComment(peldavikChatRoom.getId()) == null) {
            //Send message if autoStarter / autoResponder available
            if (user.getAdditionalInfos().getAutoStarter() != null) {
                // The autostarter goes out as a message in this room; when its send succeeds,
                // onSuccessSendAutoStarter triggers the autoresponder if there is one, so both can
                // follow.
                PeldavikComment comment = PeldavikComment.generateMessage(peldavikChatRoom.getId(),
                        user.getAdditionalInfos().getAutoStarter());
                presenter.sendComment(comment);
            }
            // Without an autostarter, the autoresponder is triggered directly.
            if (user.getAdditionalInfos().getAutoStarter() == null && user.getAdditionalInfos().getAutoResponder() != null) {
                presenter.triggerAutoResponder(peldavikChatRoom, user);
            }
        }
    }

    private void resolveChannel(Bundle savedInstanceState) {
        // The saved state is not read; arguments survive fragment recreation, so they are the only
        // source.
        chatroom = getArguments().getParcelable(EXTRA_CHATROOM);
    }

    private void resolveUser() {
        user = getArguments().getParcelable(EXTRA_USER);
    }

    @Override
    public void onLoadCommentsError(Throwable throwable) {
        // After a load error, channels hide the composer even for admins and show the join button
        // or the mute control according to hasJoined and isMute; direct chats show the composer
        // and no channel controls.
        super.onLoadCommentsError(throwable);

        if (peldavikChatRoom.isChannel()) {
            messageEditTextContainer.setVisibility(View.GONE);
            if (!hasJoined) {
                joinChannelTextView.setVisibility(View.VISIBLE);
                channelUnMuteView.setVisibility(View.GONE);
                channelMuteView.setVisibility(View.GONE);
            } else {
                if (isMute) {
                    channelMuteView.setVisibility(View.VISIBLE);
                    channelUnMuteView.setVisibility(View.GONE);
                } else {
                    channelMuteView.setVisibility(View.GONE);
                    channelUnMuteView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            messageEditTextContainer.setVisibility(View.VISIBLE);
            joinChannelTextView.setVisibility(View.GONE);
            channelMuteView.setVisibility(View.GONE);
            channelUnMuteView.setVisibility(View.GONE);
        }
    }

    @Override
    protected PeldavikChatAdapter onCreateChatAdapter() {
        // The room's group flag is handed to ChatRoomAdapter.
        return new ChatRoomAdapter(getActivity(), peldavikChatRoom.isGroup());
    }

    @Override
    public void showProgress() {
        // Before onLoadView binds it progressBar is null; the catch swallows the resulting
        // NullPointerException. hideProgress does the same.
        try {
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showSuccessJoinChannel(Chatroom chatRooms) {
        // After joining, the join button gives way to the mute or unmute control, and the host
        // receives the creator's subscriber value.
        joinChannelTextView.setVisibility(View.GONE);
        isMute = ChatPreferencesHelper.getInstance().isEnableVibration(peldavikChatRoom.getId());
        channelMuteView.setVisibility(isMute ? View.VISIBLE : View.GONE);
        channelUnMuteView.setVisibility(isMute ? View.GONE : View.VISIBLE);
        // Needs a host joinListener, which onAttach sets only for implementing hosts, and a
        // creator with additional infos on the returned room.
        joinListener.onJoinListener(true, chatRooms.getCreator().getAdditionalInfos().getSubscriber());
    }

    @Override
    public void onChatCleared() {
        // Only logs; the presenter follows with a toast and onSuccessClearChat, which hides the
        // progress bar.
        Log.e("RLOG", getClass().getName() + " -> onChtCleared()");
    }

    @Override
    public void hideProgress() {
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessClearChat() {
        hideProgress();
    }

    @Override
    public void voiceCall(User user) {

    }

    @Override
    public void videoCall(User user) {

    }


    /**
     * Host activities implement this to learn of a join; from this class the flag is always true
     * and the string is the creator's subscriber value.
     */
    public interface joinListener {
        void onJoinListener(boolean isJoined, String subscriber);
    }

}
