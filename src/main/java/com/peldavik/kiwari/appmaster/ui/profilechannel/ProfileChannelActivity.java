/*
 * Shows a channel's info screen from data passed in the launch intent: a Chatroom serialised as
 * JSON, a PeldavikChatRoom parcelable and a joined flag, all written by generateIntent and read
 * back in resolveChatRoom. onCreate binds the admin list, subscriber count and avatar from that
 * data. onStart asks the presenter for channel data, which arrives through showName and enables
 * the invite-link copy and full-screen avatar actions. The notification switch reads and writes a
 * per-room setting in ChatPreferencesHelper. Leaving the channel asks for confirmation before the
 * presenter is called.
 */
package com.peldavik.kiwari.appmaster.ui.profilechannel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Admins;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.Creator;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.groupdetail.GroupMemberView;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class ProfileChannelActivity extends RxAppCompatActivity implements ProfileChannelMvpView  {

    /**
     * Extra keys shared by generateIntent and resolveChatRoom; CHATROOM_JSON is also looked up in
     * the saved-state bundle.
     */
    public static final String CHATROOM_JSON = "chatroom_json";
    public static final String CHATROOM_DATA = "chatroom_data";
    public static final String HAS_JOINED = "has_joined";

    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_value_desc)
    TextView txtValueDesc;
    @BindView(R.id.txt_invite_link)
    TextView txtInviteLink;
    @BindView(R.id.txt_value_invite_link)
    TextView txtValueInviteLink;
    @BindView(R.id.rl_invite)
    RelativeLayout rlInvite;
    @BindView(R.id.rl_description)
    RelativeLayout rlDescription;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.sc_notification)
    SwitchCompat scNotification;
    @BindView(R.id.button_leave_channel)
    LinearLayout buttonLeaveChannel;
    @BindView(R.id.member_container)
    LinearLayout memberContainer;
    @BindView(R.id.tv_subscribers)
    TextView tv_subscribers;
    /**
     * Channel creator delivered by the presenter; it is null until showName runs, and copyText and
     * fullViewAvatar do nothing while it is null.
     */
    private Creator user;

    protected Chatroom chatroom;
    private ProfileChannelPresenter presenter;
    private ProgressDialog progressDialog;
    PeldavikChatRoom peldavikChatRoom;
    boolean hasJoined;
    private boolean isMuted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chataja_channel_profile);
        ButterKnife.bind(this);
        initProgress();
        initPresenter();
        // This must run before bindRoomData, which reads chatroom, hasJoined and peldavikChatRoom.
        resolveChatRoom(savedInstanceState);
        // resolveChatRoom has already called finish() in this case, and returning skips
        // bindRoomData, which would dereference the null chatroom. Calling finish() inside
        // onCreate also makes the system skip onStart, which reads chatroom too.
        if (chatroom == null) {
            return;
        }
        bindRoomData();
        initToolbar();
    }

    /**
     * The Chatroom travels as a JSON string, while the PeldavikChatRoom is passed as a Parcelable.
     */
    public static Intent generateIntent(Context context, Chatroom chatroom, PeldavikChatRoom peldavikChatRoom, boolean hasJoined){
        Intent intent = new Intent(context, ProfileChannelActivity.class);
        intent.putExtra(CHATROOM_JSON, new Gson().toJson(chatroom));
        intent.putExtra(CHATROOM_DATA, peldavikChatRoom);
        intent.putExtra(HAS_JOINED, hasJoined);
        return intent;
    }

    private void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
        this.presenter = new ProfileChannelPresenter(dataManager);
        this.presenter.attachView(this);
    }

    private void initProgress() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
    }

    private void bindRoomData() {
        // Cleared first so that binding again does not add a second copy of each admin row.
        this.memberContainer.removeAllViews();
        for (Admins admins : chatroom.getAdmins()) {
            GroupMemberView groupMemberView = new GroupMemberView(this, admins, v -> onMemberClicked(admins));
            this.memberContainer.addView(groupMemberView);
        }

        // The subscriber count arrives as a string, and Integer.parseInt throws on a non-numeric
        // value. The number is passed twice, once to pick the plural form and once to fill the
        // format argument, so "25" selects the form for 25 and displays 25.
        tv_subscribers.setText(getResources().getQuantityString(com.peldavik.sdk.R.plurals.peldavik_channel_participant_count_subtitle, Integer.parseInt(chatroom.getCreator().getAdditionalInfos().getSubscriber()), Integer.parseInt(chatroom.getCreator().getAdditionalInfos().getSubscriber())));

        // Only a joined user is offered the leave button; otherwise its visibility is left
        // unchanged.
        if(!hasJoined)
            buttonLeaveChannel.setVisibility(View.GONE);

        // The avatar comes from the PeldavikChatRoom, not the Chatroom; a person placeholder shows
        // until the image loads, and the image is cropped to fill the view.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(peldavikChatRoom.getAvatarUrl())
                .into(ivPhoto);
    }

    private void onMemberClicked(Admins admins) {
        // Tapping one's own entry opens the user's own profile instead of a chat.
        if (presenter.isMe(admins)) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else {
            // Admins is converted to a User through a JSON round trip, so fields with matching
            // JSON names carry over and the rest keep User's defaults.
            String json = new Gson().toJson(admins);
            ChatRoomNavigator.startChatWith(this, new Gson().fromJson(json, User.class))
                    .withParentClass(KiwariMasterApp.mainActivityClass)
                    .start();
        }
    }

    protected void resolveChatRoom(Bundle savedInstanceState) {
        Gson gson = new Gson();
        // The intent is read first, and the saved-state bundle is consulted only if it yields no
        // chatroom; hasJoined and peldavikChatRoom come only from the intent.
        chatroom = gson.fromJson(getIntent().getStringExtra(CHATROOM_JSON),Chatroom.class);
        hasJoined = getIntent().getBooleanExtra(HAS_JOINED,false);
        peldavikChatRoom = getIntent().getParcelableExtra(CHATROOM_DATA);

        if (chatroom == null && savedInstanceState != null) {
            chatroom = gson.fromJson(savedInstanceState.getString(CHATROOM_JSON), Chatroom.class);
        }
        if (chatroom == null) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so channel data is requested again each time the screen returns to
        // the foreground.
        presenter.getInitialData(chatroom);

        // The room id is stored as a string and parsed to a long key, so a non-numeric id throws
        // NumberFormatException.
        isMuted = ChatPreferencesHelper.getInstance().isEnableVibration(Long.parseLong(chatroom.getPeldavikRoomId()));
        scNotification.setChecked(isMuted);
        // On the first start no listener is attached when setChecked runs, so loading the value
        // does not write it back. On later starts the earlier listener writes back the same value.
        // After that, each toggle is saved immediately.
        scNotification.setOnCheckedChangeListener((buttonView, isChecked) -> ChatPreferencesHelper.getInstance().setEnableVibration(Long.parseLong(chatroom.getPeldavikRoomId()), isChecked));
    }

    @Override
    public void successLeaveChannel() {
        Intent intent = new Intent(this, KiwariMasterApp.mainActivityClass);
        // Clearing the task drops every activity in it, so the main activity starts as the new
        // root and Back cannot return to the channel that was left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        // Called after startActivity and finish so that the fade applies to this transition.
        overridePendingTransition(R.anim.peldavik_fadein, R.anim.peldavik_fadeout);
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showName(Creator user) {
        // Kept for copyText and fullViewAvatar, which stay inactive until this is set.
        this.user = user;

        tvUsername.setText(user.getFullname());
        txtValueDesc.setText(user.getDescription());
        txtValueInviteLink.setText(user.getAdditionalInfos().getInviteUrl());
    }

    private void copyText() {
        if (user == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("https://" + user.getAdditionalInfos().getInviteUrl());

        Toast.makeText(this,R.string.copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * The label and the value both copy the same link.
     */
    @OnClick({R.id.txt_invite_link})
    public void onTxtInviteLinkClickedInvite() {
        copyText();
    }

    @OnClick(R.id.txt_value_invite_link)
    public void onTxtValueInviteLinkClicked() {
        copyText();
    }

    @OnClick(R.id.button_leave_channel)
    public void onViewClicked() {
        // The dialog is not cancelable, so it closes only through Yes or No; Yes hands both room
        // objects to the presenter.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.leave_channel_question)
                .setPositiveButton(R.string.txt_yes, (dialog, which) -> {
                    presenter.leaveChannel(chatroom,peldavikChatRoom);
                })
                .setNegativeButton(R.string.txt_no, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    //-------------------------------------------------//
    //----------------- Toolbar Area ------------------//
    //-------------------------------------------------//

    private void initToolbar() {
        ChatajaCommonUtil.setToolbar(this, getString(R.string.txt_channel_info));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.iv_photo)
    public void fullViewAvatar() {
        if (user == null) {
            return;
        }
        FullscreenActivity fullscreenActivity = new FullscreenActivity();
        // Uses the creator's avatar and name, which can differ from the PeldavikChatRoom avatar
        // shown in ivPhoto.
        startActivity(FullscreenActivity.generateIntent(this, user.getAvatarUrl(), user.getFullname()));
    }
}
