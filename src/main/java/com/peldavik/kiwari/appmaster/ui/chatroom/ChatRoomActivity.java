/*
 * Runs one chat room screen on top of the SDK's base chat activity. It binds the toolbar views,
 * builds a ChatRoomPresenter over a DataManager, and passes the room, starting message, shared
 * files, forwarded comments and peer user to a ChatRoomFragment. The room and launch data arrive
 * as intent extras from generateIntent, and the peer user arrives as a Gson JSON string. The
 * presenter reports back through the ChatRoomView methods here, such as showContact,
 * showContactBot and showContactForCall, which open the profile, toggle the call buttons or start
 * a call. onPause detaches the presenter and onResume attaches it again if it is detached.
 */
package com.peldavik.kiwari.appmaster.ui.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.chatoptions.ChatOptionsActivity;
import com.peldavik.kiwari.appmaster.ui.contactprofile.ContactProfileActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.NotifBadgeUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;
import com.peldavik.sdk.chat.core.util.PeldavikDateUtil;
import com.peldavik.sdk.chat.core.util.PeldavikNumberUtil;
import com.peldavik.sdk.ui.PeldavikBaseChatActivity;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatRoomActivity extends PeldavikBaseChatActivity implements ChatRoomView {
    /**
     * Extra key for the peer User, stored as a JSON string rather than a Parcelable.
     * generateIntent writes it and onViewReady parses it back.
     */
    private static final String USER_DATA = "extra_user_data";
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.profile_picture)
    protected CircleImageView image;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    protected TextView tvSubtitle;
    @BindView(R.id.button_call_video)
    protected ImageView buttonVideoCalll;
    @BindView(R.id.button_call_voice_group)
    protected ImageView buttonCallVoiceGroup;
    @BindView(R.id.button_call_voice)
    protected ImageView buttonCallVoice;
    @BindView(R.id.button_invite_member)
    protected ImageView buttonInviteMember;
    /**
     * Peer contact for the toolbar and the call buttons. It is null until it is read from the
     * intent or set by showContact or showContactBot. While it stays null, the profile and call
     * actions fall back to searching every other room member.
     */
    protected @Nullable
    User user;
    /**
     * Non-official contacts loaded from Realm in initPresenter. showRoomImage copies their full
     * names onto room members whose email matches.
     */
    protected List<User> users = new ArrayList<>();
    private ChatRoomPresenter presenter;
    /**
     * Logged-in SDK account, set in onViewReady. showRoomImage compares member emails against it,
     * so it must be set before that method runs.
     */
    protected PeldavikAccount peldavikAccount;

    /**
     * Packs all launch data into extras. Only the user is conditional, so a null user leaves
     * USER_DATA absent and user stays null in onViewReady. shareFiles is cast to Serializable and
     * forwardComments to a raw ArrayList, so a non-null list must really be of those types or the
     * cast throws; a null list passes through both casts.
     */
    public static Intent generateIntent(@NonNull Context context, @NonNull PeldavikChatRoom peldavikChatRoom,
                                        @Nullable User user, @Nullable String message,
                                        @Nullable List<File> shareFiles,
                                        @Nullable List<PeldavikComment> forwardComments,
                                        boolean autoSend, PeldavikComment scrollToComment) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("chat_room_data", peldavikChatRoom);
        if (user != null) {
            intent.putExtra(USER_DATA, new Gson().toJson(user));
        }
        intent.putExtra("extra_starting_message", message);
        intent.putExtra("extra_share_files", (Serializable) shareFiles);
        intent.putParcelableArrayListExtra("extra_forward_comments", (ArrayList) forwardComments);
        intent.putExtra("auto_send", autoSend);
        intent.putExtra("extra_scroll_to_comment", scrollToComment);
        return intent;
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPresenter reads peldavikChatRoom, so it must run after super.onCreate.
        super.onCreate(savedInstanceState);
        bindButterKnife();
        // initPresenter runs here only if no presenter exists yet; onViewReady calls it again
        // without this check.
        if (presenter == null) {
            initPresenter();
        }
    }

    protected void bindButterKnife() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onLoadView() {
        // Binding comes before setSupportActionBar so that the toolbar field is already non-null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // Presenter, account and user are all set before super.onViewReady, so they are ready when
        // the base setup continues. The user extra is parsed only when it is present.
        initPresenter();
        peldavikAccount = Peldavik.getPeldavikAccount();
        if (getIntent().hasExtra(USER_DATA)) {
            user = new Gson().fromJson(getIntent().getStringExtra(USER_DATA), User.class);
        }
        super.onViewReady(savedInstanceState);
        // Runs only on a fresh start. After a recreate, the room's unread count has already been
        // subtracted from the app badge, and subtracting it again would undercount.
        if (savedInstanceState == null) {
            NotifBadgeUtil.decreaseUnreadCount(peldavikChatRoom.getUnreadCount());
        }
    }

    /**
     * Builds the DataManager from the shared Retrofit, preferences and Realm instances, then
     * attaches this view. For one-to-one rooms it passes each member email other than the
     * logged-in one to checkUserBot. Emails are compared case-insensitively. Group rooms skip
     * every check because the isGroup test sits inside the loop.
     */
    protected void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());
        presenter = new ChatRoomPresenter(dataManager);
        presenter.attachView(this);
        for (PeldavikRoomMember member : peldavikChatRoom.getMember()) {
            if (!peldavikChatRoom.isGroup() && !member.getEmail().equalsIgnoreCase(Peldavik.getPeldavikAccount().getEmail())) {
                presenter.checkUserBot(member.getEmail());
            }
        }
        // Loaded after the presenter is attached. showRoomImage relies on this list when it
        // renames members.
        users = dataManager.getRealmHelper().getAllNonOfficialContacts();
    }

    /**
     * Finds the first member whose email differs from the account's and copies the full name of
     * any contact with a matching email onto that member; if several match, the last one wins. It
     * then sets the title to the room name, loads the room avatar with a person icon as
     * placeholder and error image, and stops. Example: with members a@x and b@x and the user as
     * a@x, only b@x is renamed, and the title and avatar are set once. If every member is the
     * user, the title and image are left untouched.
     */
    protected void showRoomImage() {
        for (PeldavikRoomMember member : peldavikChatRoom.getMember()) {
            if (!member.getEmail().equalsIgnoreCase(peldavikAccount.getEmail())) {
                for (User user : users) {
                    if (member.getEmail().equalsIgnoreCase(user.getPeldavikEmail())) {
                        member.setUsername(user.getFullname());
                    }
                }
                tvTitle.setText(peldavikChatRoom.getName());
                Nirmana.getInstance().get()
                        .setDefaultRequestOptions(new RequestOptions()
                                .error(R.drawable.ic_person_white_24dp)
                                .placeholder(R.drawable.ic_person_white_24dp)
                                .dontAnimate())
                        .load(peldavikChatRoom.getAvatarUrl())
                        .into(image);
                break;
            }
        }
    }

    @Override
    protected void binRoomData() {
        // showRoomImage runs after the base binding, so its title and image are the values left on
        // screen.
        super.binRoomData();
        showRoomImage();
    }

    @Override
    protected void applyChatConfig() {

    }

    @Override
    protected PeldavikBaseChatFragment onCreateChatFragment() {
        // user may be null here and is forwarded as is.
        return ChatRoomFragment.newInstance(peldavikChatRoom, startingMessage, shareFiles, autoSendExtra, forwardCommentsData, scrollToComment, user);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler takes an int, so the room id is converted with
        // PeldavikNumberUtil.convertToInt.
        KiwariMasterApp.getInstance().getChatroomHandler().clearUnreadNotif(PeldavikNumberUtil.convertToInt(peldavikChatRoom.getId()));
        // onPause detached the presenter; it listens again while the room shows.
        if (presenter != null && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_chat_room, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case falls through to super.onOptionsItemSelected, so the returned value comes from
        // the base class even for items handled here.
        switch (item.getItemId()) {
            case R.id.menu_create_shortcut:
                AndroidUtil.createShortcut(peldavikChatRoom);
                break;
            case R.id.menu_options:
                startActivity(ChatOptionsActivity.generateIntent(this, peldavikChatRoom.getId(), peldavikChatRoom.getName()));
                break;
            case R.id.menu_clear_chat:
                clearChat();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing happens only after confirmation. setResult is called before the presenter work so
     * the RESULT_OK result is already in place when onChatCleared finishes the activity.
     */
    protected void clearChat() {
        new AlertDialog.Builder(ChatRoomActivity.this)
                .setMessage(R.string.txt_clear_chat_dialog_confirmation)
                .setPositiveButton(R.string.txt_clear, (dialog, which) -> {
                    dialog.dismiss();
                    setResult(RESULT_OK, getIntent());
                    presenter.clearChat(peldavikChatRoom.getId());
                })
                .setNegativeButton(R.string.txt_cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(true)
                .show();
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onUserTyping(String userEmail, boolean typing) {
        // Typing and online text is shown only for a known, ordinary contact. Bots, official
        // accounts, channels and a null user leave the subtitle as it was.
        if (user != null && !user.isBot() && !user.isOfficial() && !user.isChannel()) {
            tvSubtitle.setText(getString(typing ? R.string.txt_typing : R.string.txt_online));
            tvSubtitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserStatusChanged(String user, boolean online, Date lastActive) {
        // The parameter named user shadows the field, so the field is reached through this.user.
        // When offline, the text is the last-seen string, a space, then the relative time for
        // lastActive.
        String lastSeen = PeldavikDateUtil.getRelativeTimeDiff(lastActive);
        if (this.user != null && !this.user.isBot() && !this.user.isOfficial() && !this.user.isChannel()) {
            this.tvSubtitle.setText(online ? getString(R.string.txt_online) :
                    getString(R.string.txt_last_seen) + " " + lastSeen);
            this.tvSubtitle.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.llToolbar)
    public void openProfile(View v) {
        // With no known contact, each other member's email goes to searchContact, and the profile
        // is opened later by the showContact callback. With a known contact, the profile opens at
        // once.
        if (user == null)
            for (PeldavikRoomMember member : peldavikChatRoom.getMember()) {
                if (!member.getEmail().equalsIgnoreCase(Peldavik.getPeldavikAccount().getEmail())) {
                    presenter.searchContact(member.getEmail());
                }
            }
        else
            showContact(user);
    }

    @OnClick(R.id.profile_picture)
    public void onProfilePictureClick(View v) {
        // The avatar uses the same path as a tap on the toolbar.
        openProfile(v);
    }

    @OnClick(R.id.button_call_voice)
    public void startVoiceCall() {
        // Same fallback as openProfile, but through searchContactForCall with video false.
        // showContactForCall takes the same flag and sends false to voiceCall and true to
        // videoCall.
        if (user == null)
            for (PeldavikRoomMember member : peldavikChatRoom.getMember()) {
                if (!member.getEmail().equalsIgnoreCase(Peldavik.getPeldavikAccount().getEmail())) {
                    presenter.searchContactForCall(member.getEmail(), false);
                }
            }
        else
            voiceCall(user);
    }

    @OnClick(R.id.button_call_video)
    public void startVideoCall() {
        // Mirror of startVoiceCall with the video flag set to true.
        if (user == null)
            for (PeldavikRoomMember member : peldavikChatRoom.getMember()) {
                if (!member.getEmail().equalsIgnoreCase(Peldavik.getPeldavikAccount().getEmail())) {
                    presenter.searchContactForCall(member.getEmail(), true);
                }
            }
        else
            videoCall(user);
    }

    @OnClick(R.id.back)
    public void back() {
        onBackPressed();
    }

    @Override
    public void showContact(User user) {
        // Caching the contact lets later taps and calls skip the member search.
        this.user = user;
        // Channels and bots get a toast instead of a profile. Request code 24 is the one
        // onActivityResult checks for a rename. The room id and name are passed only when a room
        // is set.
        if (!user.isChannel() && !user.isBot()) {
            if (peldavikChatRoom != null) {
                startActivityForResult(ContactProfileActivity.generateIntent(this, user, peldavikChatRoom.getId(), peldavikChatRoom.getName()), 24);
            } else {
                startActivityForResult(ContactProfileActivity.generateIntent(this, user), 24);
            }
        } else {
            showToast("Bot tidak punya profil");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A name returned under "name" updates both the title and the cached user, so later
        // profile opens and calls use the new name.
        if (requestCode == 24 && resultCode == RESULT_OK && data != null) {
            tvTitle.setText(data.getStringExtra("name"));
            if (user != null) {
                user.setFullname(data.getStringExtra("name"));
            }
        }
    }

    @Override
    public void showContactBot(User user) {
        this.user = user;
        if (user.isBot() || user.isOfficial()) {
            buttonCallVoiceGroup.setVisibility(View.GONE);
            buttonCallVoice.setVisibility(View.GONE);
            buttonVideoCalll.setVisibility(View.GONE);
        } else {
            buttonCallVoice.setVisibility(View.VISIBLE);
            buttonVideoCalll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccessSendComment(PeldavikComment peldavikComment) {

    }

    @Override
    public void onFailedSendComment(PeldavikComment peldavikComment) {

    }

    @Override
    public void onSuccessSendAutoStarter(PeldavikComment peldavikComment) {

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccessJoinChannel(Chatroom chatroom) {

    }

    /**
     * Works only when CALL_FEATURE is on; otherwise it shows a coming-soon toast. It derives a
     * room name from the contact and opens the outgoing voice call screen with the logged-in user
     * as caller, so getLoggedInUser must not be null. It then sends the same room name to the
     * presenter's system event with video false.
     */
    @Override
    public void voiceCall(User contact) {
        if (SpecificAppConfig.CALL_FEATURE) {
            String roomCall = AndroidUtil.generateRoomCall(contact);
            PeldavikRtc.buildCallWith(roomCall)
                    .setCallAs(PeldavikRtc.CallAs.CALLER)
                    .setCallType(PeldavikRtc.CallType.VOICE)
                    .setCallerUsername(PreferencesHelper.getInstance().getLoggedInUser().getPeldavikEmail())
                    .setCalleeUsername(contact.getPeldavikEmail())
                    .setCalleeDisplayName(contact.getFullname())
                    .setCalleeDisplayAvatar(contact.getAvatarUrl())
                    .show(this);
            presenter.systemEventMessege(contact.getPeldavikEmail(), roomCall, false);
        } else {
            Toast.makeText(this, R.string.text_comming_soon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as voiceCall, except the call type is VIDEO and the system event flag is true.
     */
    @Override
    public void videoCall(User contact) {
        if (SpecificAppConfig.CALL_FEATURE) {
            String roomCall = AndroidUtil.generateRoomCall(contact);
            PeldavikRtc.buildCallWith(roomCall)
                    .setCallAs(PeldavikRtc.CallAs.CALLER)
                    .setCallType(PeldavikRtc.CallType.VIDEO)
                    .setCallerUsername(PreferencesHelper.getInstance().getLoggedInUser().getPeldavikEmail())
                    .setCalleeUsername(contact.getPeldavikEmail())
                    .setCalleeDisplayName(contact.getFullname())
                    .setCalleeDisplayAvatar(contact.getAvatarUrl())
                    .show(this);
            presenter.systemEventMessege(contact.getPeldavikEmail(), roomCall, true);
        } else {
            Toast.makeText(this, R.string.text_comming_soon, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showContactForCall(User contact, boolean video) {
        if (video) {
            videoCall(contact);
        } else {
            voiceCall(contact);
        }
    }

    @Override
    public void showDialogRemoved(Chatroom chatroom) {
        // The dialog cannot be cancelled, so OK is the only way out. OK starts the main activity
        // in a new task with CLEAR_TASK, which removes this chat room from the back stack.
        new AlertDialog.Builder(this)
                .setTitle("Removed")
                .setMessage("Sorry, you are removed by Admin")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(ChatRoomActivity.this, KiwariMasterApp.mainActivityClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.peldavik_fadein, R.anim.peldavik_fadeout);
                })
                .create()
                .show();

    }

    @Override
    public void onChatCleared() {
        Log.e("RLOG", getClass().getName() + " -> onChtCleared()");
        // Closing here ends the clearChat flow, and the RESULT_OK set there goes back to the
        // caller.
        finish();
    }

    @Override
    public void onSuccessClearChat() {
        hideProgress();
    }
}
