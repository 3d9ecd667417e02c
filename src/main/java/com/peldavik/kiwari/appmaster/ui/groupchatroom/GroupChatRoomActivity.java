/*
 * Group chat screen built on the shared ChatRoomActivity. onViewReady runs the parent's room and
 * extras setup, adds the chat fragment on a fresh start, hides the one-to-one call and invite
 * buttons, and prepares a progress dialog. The header shows the room name, the avatar and a
 * subtitle listing members, and the subtitle is swapped for a typing notice while a member types.
 * Tapping the header asks the presenter for the group details. The detail screen's result goes
 * back through the presenter, which calls refreshChatRoom to redraw the header.
 */
package com.peldavik.kiwari.appmaster.ui.groupchatroom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.chatroom.ChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.groupdetail.GroupDetailActivity;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.NotifBadgeUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupChatRoomActivity extends ChatRoomActivity implements GroupChatRoomView {

    @BindView(com.peldavik.qisme.appmaster.R.id.button_invite_member)
    ImageView buttonInviteMember;
    @BindView(com.peldavik.qisme.appmaster.R.id.button_call_video)
    ImageView buttonVideoCalll;
    @BindView(com.peldavik.qisme.appmaster.R.id.button_call_voice)
    ImageView buttonVoiceCall;
    @BindView(com.peldavik.qisme.appmaster.R.id.button_call_voice_group)
    ImageView buttonVoiceCallGroup;

    /**
     * Request code that links the group-detail launch to its result in onActivityResult.
     */
    private static final int RC_MODIFY_GROUP = 123;
    /**
     * Built by generateSubtitle and restored when a member stops typing.
     */
    protected String subtitle;
    /**
     * Holds the email from the first typing event and from each later typing-start event.
     */
    protected String lastUserTyping;
    private ProgressDialog progressDialog;
    private GroupChatRoomPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * Packs the room and optional extras into one Intent. If forwardComments is a List that is not
     * an ArrayList, the cast throws, the exception is caught and null is returned, so callers must
     * handle a null Intent.
     */
    public static Intent generateIntent(@NonNull Context context, @NonNull PeldavikChatRoom peldavikChatRoom,
                                        @Nullable String startingMessage, @Nullable List<File> shareFiles,
                                        @Nullable List<PeldavikComment> forwardComments,
                                        boolean autoSendExtra, PeldavikComment scrollToComment) {
        try {
            Intent intent = new Intent(context, GroupChatRoomActivity.class);
            intent.putExtra("chat_room_data", peldavikChatRoom);
            intent.putExtra("extra_starting_message", startingMessage);
            intent.putExtra("extra_share_files", (Serializable) shareFiles);
            intent.putParcelableArrayListExtra("extra_forward_comments", (ArrayList<PeldavikComment>) forwardComments);
            intent.putExtra("auto_send", autoSendExtra);
            intent.putExtra("extra_scroll_to_comment", scrollToComment);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        peldavikAccount = Peldavik.getPeldavikAccount();
        // These calls use super, so the parent's versions run. In particular super.binRoomData()
        // is the parent's method, not the override in this class; that override runs from
        // refreshChatRoom.
        super.resolveChatRoom(savedInstanceState);
        super.resolveStartingMessage();
        super.resolveStartingJoined();
        super.resolveShareFiles();
        super.resolveAutoSendExtra();
        super.resolveForwardComments();
        super.resolveScrollToComment();
        super.binRoomData();
        super.applyChatConfig();
        super.initPresenter();

        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would create a second chat fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, onCreateChatFragment(),
                            PeldavikBaseChatFragment.class.getName())
                    .commit();
        }

        // The unread badge is lowered once per fresh open, not again after a configuration change.
        if (savedInstanceState == null) {
            NotifBadgeUtil.decreaseUnreadCount(peldavikChatRoom.getUnreadCount());
        }

        // Only the one-to-one call buttons and the invite button are hidden; buttonVoiceCallGroup
        // keeps its layout visibility.
        buttonVoiceCall.setVisibility(View.GONE);
        buttonVideoCalll.setVisibility(View.GONE);
        buttonInviteMember.setVisibility(View.GONE);

        initProgress();
    }

    /**
     * showLoading and dismissLoading use this dialog, so calling them before onViewReady would hit
     * a null field. showProgress and hideProgress catch that exception.
     */
    private void initProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(com.peldavik.qisme.appmaster.R.string.txt_pleasewait_dialog));
    }

    @Override
    protected void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
        presenter = new GroupChatRoomPresenter(dataManager);
        presenter.attachView(this);
    }

    /**
     * Lists the first word of each other member's username, at most 10 names, joined by commas and
     * followed by the closing text. For example, with members "Ana Lee", "Bo" and the current
     * user, the size is 3 and only "Ana" gets a comma (1 < 2), giving "Ana, Bo " plus the closing
     * text.
     */
    protected void generateSubtitle() {
        subtitle = "";
        // Sorts the room's own member list in place by username, so the order changes for every
        // other reader of that list.
        Collections.sort(peldavikChatRoom.getMember(), (o1, o2) -> o1.getUsername().compareTo(o2.getUsername()));

        int memberCount = 0;
        for (PeldavikRoomMember member : peldavikChatRoom.getMember()) {
            // The current user is skipped by a case-insensitive email match. memberCount therefore
            // counts only other members.
            if (!member.getEmail().equalsIgnoreCase(Peldavik.getPeldavikAccount().getEmail())) {
                memberCount++;
                subtitle += member.getUsername().split(" ")[0];
                if (memberCount < peldavikChatRoom.getMember().size() - 1 && memberCount < 10) {
                    subtitle += ", ";
                }
            }

            // Stops scanning after the tenth listed name.
            if (memberCount >= 10) {
                break;
            }
        }

        subtitle += " " + getString(com.peldavik.qisme.appmaster.R.string.peldavik_group_member_closing);
        // With no other members, the whole list is replaced by the "only you" text.
        if (memberCount == 0) {
            subtitle = getString(com.peldavik.qisme.appmaster.R.string.peldavik_group_member_only_you);
        }
        // The subtitle is shown only when it is longer than 9 characters; otherwise tvSubtitle
        // keeps its previous text and visibility.
        if (subtitle.length() > 9) {
            tvSubtitle.setText(subtitle);
            tvSubtitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showRoomImage() {
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .error(com.peldavik.qisme.appmaster.R.drawable.ic_person_white_24dp)
                        .placeholder(com.peldavik.qisme.appmaster.R.drawable.ic_person_white_24dp)
                        .dontAnimate())
                .load(peldavikChatRoom.getAvatarUrl())
                .into(image);
    }

    @Override
    protected void binRoomData() {
        tvTitle.setText(peldavikChatRoom.getName());
        showRoomImage();
        generateSubtitle();
    }

    /**
     * Presence changes have no effect on the group header.
     */
    @Override
    public void onUserStatusChanged(String email, boolean online, Date lastActive) {

    }

    @Override
    public void onUserTyping(String email, boolean typing) {
        if (lastUserTyping == null) {
            lastUserTyping = email;
        }
        if (typing) {
            // Finds the typing member by exact email. The filter runs on a new thread and the text
            // is set on the main thread, and the subscription ends with the activity lifecycle.
            // Errors are ignored, and an unknown email leaves the subtitle unchanged.
            Observable.from(peldavikChatRoom.getMember())
                    .filter(member -> member.getEmail().equals(email))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(member -> {
                        tvSubtitle.setText(String.format(getString(com.peldavik.qisme.appmaster.R.string.peldavik_group_member_typing), member.getUsername()));
                    }, throwable -> {
                    });
            lastUserTyping = email;
        } else {
            // Any stop-typing event restores the member list, even if another member is still
            // typing.
            tvSubtitle.setText(subtitle);
        }
    }

    @Override
    public void openProfile(View view) {
        // The presenter answers by calling showGroupDetail once the Chatroom is found.
        presenter.loadGroupDetail(peldavikChatRoom);
    }

    @Override
    public void showGroupDetail(Chatroom chatroom) {
        try {
            // Official chats never open the detail screen.
            if (!chatroom.isOfficialChat()) {
                Intent intent = GroupDetailActivity.generateIntent(this, chatroom);
                startActivityForResult(intent, RC_MODIFY_GROUP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The presenter shown here never calls this overload, and it does nothing.
     */
    @Override
    public void showGroupDetail(List<User> members) {

    }

    @Override
    public void refreshChatRoom(PeldavikChatRoom chatRoom) {
        // Replaces the room, then redraws the title, image and subtitle from it.
        this.peldavikChatRoom = chatRoom;
        binRoomData();
    }

    @Override
    public void startChatWith(User user) {
        ChatRoomNavigator.startChatWith(this, user).start();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void dismissLoading() {
        progressDialog.dismiss();
    }

    /**
     * The detail screen returns the chatroom as JSON under the same key that generateIntent uses
     * for a parcel. The presenter then reloads the Peldavik room from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_MODIFY_GROUP && resultCode == RESULT_OK && data != null) {
            presenter.refreshChatRoom(new Gson().fromJson(data.getStringExtra("chat_room_data"), Chatroom.class));
        }
    }

    @Override
    public void showMentionDialog(PeldavikRoomMember roomMember) {
        // Index 0 opens the profile and index 1 opens a chat. Any other index, here only "Call",
        // starts a voice call lookup with isVideo false.
        CharSequence[] listItems = new CharSequence[]{"Profile", "Message", "Call"};
        new AlertDialog.Builder(this)
                .setTitle(roomMember.getUsername())
                .setItems(listItems, (dialog, which) -> {
                    if (which == 0) {
                        presenter.openProfile(roomMember.getEmail());
                    } else if (which == 1) {
                        presenter.openChatRoom(roomMember.getEmail());
                    } else {
                        presenter.searchContactForCall(roomMember.getEmail(), false);
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    @Override
    public void showProgress() {
        // Exceptions from the dialog, such as a null dialog before initProgress, are logged
        // instead of being thrown to the caller.
        try {
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessClearChat() {
        // Clearing the chat only ends the loading state here.
        hideProgress();
    }


    @Override
    protected void onSetStatusBarColor() {
        // There is no super call, so the parent's status bar handling does not run for this
        // screen.
        int sdkVersion = Build.VERSION.SDK_INT;
    }
}
