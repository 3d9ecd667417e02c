/*
 * Channel screen built on the chat room activity. generateIntent packs the room, text, share and
 * forward extras that the base reads, plus the app's chatroom as Gson JSON and the joined flag.
 * onViewReady unpacks these two and sets up a presenter, then hands on to the base, which gets its
 * fragment from onCreateChatFragment. The fragment reports joins back through onJoinListener.
 * Opening the profile goes through the presenter, which answers through showLoading,
 * dismissLoading and showChannelDetail.
 */
package com.peldavik.kiwari.appmaster.ui.channelchatroom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.chatroom.ChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.chatroom.ChatRoomFragment;
import com.peldavik.kiwari.appmaster.ui.profilechannel.ProfileChannelActivity;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Channel variant of the chat room: subscriber count as subtitle, join and mute controls in the
 * fragment, no call buttons; the toolbar opens the channel profile.
 */
public class ChannelChatRoomActivty extends ChatRoomActivity implements ChannelChatRoomView,
        ChatRoomFragment.joinListener {
    /**
     * Keys of the two extras that only this subclass adds. The other keys in generateIntent are
     * the base activity's.
     */
    private static final String EXTRA_CHATROOM_JSON = "extra_chatroom_json";
    private static final String EXTRA_HAS_JOINED = "extra_has_joined";

    private Chatroom chatroom;
    private boolean hasJoined;
    private ChannelChatRoomPresenter channelPresenter;
    private ProgressDialog progressDialog;

    /**
     * startingMessage, shareFiles, forwardComments and scrollToComment may be null. The share list
     * is cast to Serializable, so the list passed in must be serializable at runtime.
     */
    public static Intent generateIntent(@NonNull Context context, @NonNull PeldavikChatRoom peldavikChatRoom,
                                        @Nullable String startingMessage, @Nullable List<File> shareFiles,
                                        @Nullable List<PeldavikComment> forwardComments,
                                        boolean autoSendExtra, PeldavikComment scrollToComment,
                                        Chatroom chatroom, boolean hasJoined) {
        Intent intent = new Intent(context, ChannelChatRoomActivty.class);
        intent.putExtra("chat_room_data", peldavikChatRoom);
        intent.putExtra("extra_starting_message", startingMessage);
        intent.putExtra("extra_share_files", (Serializable) shareFiles);
        // putParcelableArrayListExtra needs an ArrayList, so the comments are copied into one.
        // Null stays null.
        intent.putParcelableArrayListExtra("extra_forward_comments",
                forwardComments == null ? null : new ArrayList<>(forwardComments));
        intent.putExtra("auto_send", autoSendExtra);
        intent.putExtra("extra_scroll_to_comment", scrollToComment);
        // The chatroom travels as JSON text. Gson writes a null chatroom as "null", which reads
        // back as null.
        intent.putExtra(EXTRA_CHATROOM_JSON, new Gson().toJson(chatroom));
        intent.putExtra(EXTRA_HAS_JOINED, hasJoined);
        return intent;
    }

    /**
     * The chatroom and joined flag are read before the base builds the chat fragment.
     */
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // If the extra is missing, the chatroom is null and the joined flag falls back to false.
        chatroom = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CHATROOM_JSON), Chatroom.class);
        hasJoined = getIntent().getBooleanExtra(EXTRA_HAS_JOINED, false);
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());
        channelPresenter = new ChannelChatRoomPresenter(dataManager);
        // Attached here and detached in onDestroy. Profile loading calls back into this activity
        // while it is attached.
        channelPresenter.attachView(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.txt_pleasewait_dialog));
        // The fragment is built inside this call, so the fields set above must already be filled.
        super.onViewReady(savedInstanceState);
        // Channels offer no calls or invites, so these four controls are hidden once the base
        // setup has run.
        buttonCallVoice.setVisibility(View.GONE);
        buttonVideoCalll.setVisibility(View.GONE);
        buttonCallVoiceGroup.setVisibility(View.GONE);
        buttonInviteMember.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference to this activity.
        channelPresenter.detachView();
    }

    @Override
    protected PeldavikBaseChatFragment onCreateChatFragment() {
        // Passes on the chatroom and joined flag read in onViewReady, so the fragment starts in
        // the right join state.
        return ChatRoomFragment.newInstance(peldavikChatRoom, startingMessage, shareFiles, autoSendExtra,
                forwardCommentsData, scrollToComment, chatroom, hasJoined);
    }

    @Override
    protected void binRoomData() {
        // Replaces the base binding with the title from the SDK room, the channel icon, and the
        // member count shown as subscribers.
        tvTitle.setText(peldavikChatRoom.getName());
        showRoomImage();
        // For example, a room with 1250 members shows the subscribers string formatted with
        // "1250".
        showSubscribers(String.valueOf(peldavikChatRoom.getMemberCount()));
    }

    @Override
    protected void showRoomImage() {
        // The channel icon shows while the avatar loads and again if the load fails. dontAnimate
        // skips the fade-in.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .error(R.drawable.channel_icon)
                        .placeholder(R.drawable.channel_icon)
                        .dontAnimate())
                .load(peldavikChatRoom.getAvatarUrl())
                .into(image);
    }

    private void showSubscribers(String subscriber) {
        // The subtitle is set visible on every call, both on bind and after a join or leave.
        tvSubtitle.setText(getString(R.string.txt_channel_subscribers, subscriber));
        tvSubtitle.setVisibility(View.VISIBLE);
    }

    /**
     * Channel admins are not people to call: the call buttons stay hidden.
     */
    @Override
    public void showContactBot(User user) {
    }

    @Override
    public void openProfile(View v) {
        // The profile does not open directly. The presenter loads the channel detail and then
        // calls showChannelDetail.
        channelPresenter.loadChannelDetail(peldavikChatRoom);
    }

    @Override
    public void onJoinListener(boolean isJoined, String subscriber) {
        hasJoined = isJoined;
        // The flag is also written back into the intent, so a re-created activity reads the
        // current state in onViewReady rather than the state it was launched with.
        getIntent().putExtra(EXTRA_HAS_JOINED, isJoined);
        showSubscribers(subscriber);
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void dismissLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void showChannelDetail(Chatroom chatroom) {
        // Hands on the current joined flag so the profile screen shows the same join state.
        startActivity(ProfileChannelActivity.generateIntent(this, chatroom, peldavikChatRoom, hasJoined));
    }

    @Override
    public void startChatWith(User user) {
        ChatRoomNavigator.startChatWith(this, user).start();
    }

    @Override
    public void successLeaveChannel() {
        Intent intent = new Intent(this, KiwariMasterApp.mainActivityClass);
        // Clearing the task removes this room and the screens below it, so Back from the main
        // screen cannot return to a channel that was just left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
