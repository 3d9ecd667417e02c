/*
 * Shows one group chat room's details: name, avatar, member list, and the actions the current
 * user's admin status allows, such as kicking, promoting or demoting members and adding
 * participants. The room arrives as Gson JSON in an intent extra or saved state and is held in
 * `chatroom`, the shared state that `bindRoomData` renders. Every path that produces a newer room
 * replaces that field, rebinds, and sets a RESULT_OK intent carrying the room JSON back to the
 * caller. The presenter is built in onCreate, asked to refresh in onStart, attached in onResume
 * and detached in onPause. Avatar changes go from camera or gallery, through a 1:1 crop, to the
 * presenter.
 */
package com.peldavik.kiwari.appmaster.ui.groupdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.RealmInt;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.addgroupparticipants.AddGroupParticipantsActivity;
import com.peldavik.kiwari.appmaster.ui.changegroupname.ChangeGroupNameActivity;
import com.peldavik.kiwari.appmaster.ui.contactprofile.ContactProfileActivity;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.util.PeldavikImageUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GroupDetailActivity extends RxAppCompatActivity implements GroupDetailMvpView {
    @BindView(R.id.group_photo)
    ImageView groupPicture;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.member_title)
    TextView membersTitle;
    @BindView(R.id.member_container)
    ViewGroup memberContainer;
    @BindView(R.id.button_leave_group)
    Button buttonLeaveGroup;
    @BindView(R.id.llAddParticipant)
    LinearLayout llAddParticipant;

    /**
     * Current room state; replaced wholesale whenever a newer room comes back from a child screen
     * or the presenter, and serialized for saved state and results.
     */
    protected Chatroom chatroom;
    /**
     * Extra and bundle key for the room JSON, used for the incoming intent, saved state, child
     * screen results and this screen's own result.
     */
    protected static final String CHAT_ROOM_DATA = "chat_room_data";

    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1000;
    private final int GET_GALLERY_IMAGE_REQUEST_CODE = 1001;
    private static final int RC_ADD_PARTICIPANTS = 3;
    private static final int RC_CHANGE_GROUP_NAME = 4;

    private GroupDetailPresenter presenter;

    private ProgressDialog progressDialog;

    private User currentUser;

    /**
     * Passes the room as a Gson JSON string so the whole object, including members and admin ids,
     * travels in one string extra.
     */
    public static Intent generateIntent(Context context, Chatroom chatroom) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chataja_group_detail);
        ButterKnife.bind(this);

        // Must run before `initPresenter` and `bindRoomData`, because both read `chatroom`.
        resolveChatRoom(savedInstanceState);
        // The logged-in user is compared against the room's admin ids to decide which actions
        // appear.
        currentUser = PreferencesHelper.getInstance().getLoggedInUser();

        initToolbar();
        initProgress();
        initPresenter();

        bindRoomData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start this runs before onResume has attached the view, because onStart
        // precedes onResume in the Android lifecycle.
        presenter.updateGroupData();
    }

    private void initToolbar() {
        ChatajaCommonUtil.setToolbar(this, getResources().getString(R.string.txt_group_info));
    }

    private void initProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
    }

    private void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(),
                RealmHelper.getInstance());
        presenter = new GroupDetailPresenter(dataManager, chatroom);
        // Loads local non-official contacts so `bindRoomData` can show each member under the local
        // contact's name. This happens before `bindRoomData` in onCreate.
        users = dataManager.getRealmHelper().getAllNonOfficialContacts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached only while resumed, so presenter callbacks reach the view only between onResume
        // and onPause.
        presenter.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            GroupDetailActivity.this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Its empty initializer runs before onCreate; `initPresenter` then replaces the list with the
     * loaded contacts.
     */
    List<User> users = new ArrayList<>();

    private void bindRoomData() {
        // Rebuilds every part of the screen from `chatroom`, so it is safe to call again after
        // each room update.
        groupName.setText(chatroom.getPeldavikRoomName());

        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions().dontAnimate()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .error(R.drawable.ic_person_white_24dp))
                .load(chatroom.getChatAvatarUrl())
                .into(groupPicture);

        // The count comes from the member list itself, so a room with 5 users shows 5 even when
        // some are bots.
        membersTitle.setText(String.format(getString(R.string.txt_members_count), chatroom.getUsers().size()));

        // Clears the old rows first; without this each rebind would append a second copy of the
        // member list.
        memberContainer.removeAllViews();
        for (final User userMember : chatroom.getUsers()) {
            // Matches by email and overwrites the member's fullname on the room's own User object,
            // so the renamed members are also what later gets serialized. If two contacts share an
            // email, the last one in the list wins.
            for (User user : users) {
                if (userMember.getPeldavikEmail().equals(user.getPeldavikEmail()))
                    userMember.setFullname(user.getFullname());
            }
            // The admin flag is true when the member's id is in the room's admin list. The click
            // handler captures this member and the admin list as they are at bind time.
            final GroupMemberView groupMemberView = new GroupMemberView(this, userMember,
                    chatroom.getGroupAdmins().contains(userMember.getIdRealmInt()),
                    (view) -> onMemberClicked(userMember, chatroom.getGroupAdmins()), userMember.isBot());
            memberContainer.addView(groupMemberView);
        }
        // Only admins see the add-participant row; a non-admin viewer gets GONE, which also frees
        // its layout space.
        llAddParticipant.setVisibility(chatroom.getGroupAdmins().contains(currentUser.getIdRealmInt()) ? View.VISIBLE : View.GONE);
    }

    protected void resolveChatRoom(Bundle savedInstanceState) {
        Gson gson = new Gson();
        // The intent extra is checked first. Saved state is used only when the extra yields no
        // room, since Gson returns null for a null JSON string.
        chatroom = gson.fromJson(getIntent().getStringExtra(CHAT_ROOM_DATA), Chatroom.class);
        if (chatroom == null && savedInstanceState != null) {
            chatroom = gson.fromJson(savedInstanceState.getString(CHAT_ROOM_DATA), Chatroom.class);
        }
        // With no room from either source the screen cannot render, so the activity is asked to
        // finish.
        if (chatroom == null) {
            finish();
        }
    }

    @OnClick(R.id.button_edit_picture)
    protected void pickGroupPicture() {
        final CharSequence[] items = {getResources().getString(R.string.txt_from_camera), getResources().getString(R.string.txt_from_gallery)};
        // The checked item -1 means no choice is preselected. Index 0 opens the camera and index 1
        // the gallery, and the dialog closes after either choice.
        new AlertDialog.Builder(GroupDetailActivity.this)
                .setSingleChoiceItems(items, -1, (dialog, which) -> {
                    if (which == 0) openCamera();
                    else if (which == 1) openGallery();
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick(R.id.button_edit_group_name)
    protected void editGroupName() {
        startActivityForResult(ChangeGroupNameActivity.generateIntent(this, chatroom), RC_CHANGE_GROUP_NAME);
    }

    @OnClick(R.id.button_add_member)
    protected void addNewMember() {
        // When the presenter reports no contacts left outside the group, a toast is shown instead
        // of opening an empty picker.
        if (presenter.isEmptyNonGroupParticipants(chatroom)) {
            Toast.makeText(this, getString(R.string.txt_all_contact_in_group), Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(AddGroupParticipantsActivity.generateIntent(this, chatroom), RC_ADD_PARTICIPANTS);
        }
    }

    private void onMemberClicked(User user, List<RealmInt> adminIds) {
        // The first match decides the menu, for example: you are an admin tapping a non-admin
        // human member, so the second branch offers profile, promote, or kick.
        boolean isMe = presenter.isMe(user);
        if (isMe) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (!adminIds.contains(user.getIdRealmInt()) && adminIds.contains(currentUser.getIdRealmInt())) {
            // Bots get only the kick item, with no profile or admin option.
            if (user.isBot()) {
                CharSequence[] items = {getResources().getString(R.string.txt_kick_from_group)};
                new AlertDialog.Builder(this)
                        .setTitle(user.getFullname())
                        .setItems(items, (dialog, which) -> removeParticipant(user))
                        .setCancelable(true)
                        .create()
                        .show();
            } else {
                CharSequence[] items = {getResources().getString(R.string.txt_profile), getResources().getString(R.string.txt_add_as_admin), getResources().getString(R.string.txt_kick_from_group)};
                new AlertDialog.Builder(this)
                        .setTitle(user.getFullname())
                        .setItems(items, (dialog, which) -> {
                            if (which == 0) openProfile(user);
                            else if (which == 1) toggleAdmin(user);
                            else removeParticipant(user);
                        })
                        .setCancelable(true)
                        .create()
                        .show();
            }
        } else if (!adminIds.contains(currentUser.getIdRealmInt())) {
            CharSequence[] items = {getResources().getString(R.string.txt_profile)};
            new AlertDialog.Builder(this)
                    .setTitle(user.getFullname())
                    .setItems(items, (dialog, which) -> {
                        if (which == 0) openProfile(user);
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        } else {
            CharSequence[] items = {getResources().getString(R.string.txt_profile), getResources().getString(R.string.txt_delete_admin)};
            new AlertDialog.Builder(this)
                    .setTitle(user.getFullname())
                    .setItems(items, (dialog, which) -> {
                        if (which == 0) {
                            openProfile(user);
                        } else {
                            toggleAdmin(user);
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }

    private void removeParticipant(User user) {
        presenter.removeParticipant(user);
    }

    private void openProfile(User userMember) {
        Intent intent = new Intent(GroupDetailActivity.this, ContactProfileActivity.class);
        // The contact profile screen receives the member as JSON under the key "user_json",
        // including any local name set in `bindRoomData`.
        intent.putExtra("user_json", new Gson().toJson(userMember));
        startActivity(intent);
    }

    private void toggleAdmin(User user) {
        presenter.toggleAdmin(user, chatroom);
    }

    @OnClick(R.id.button_leave_group)
    protected void leaveGroup() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.txt_leave_this_group))
                .setPositiveButton(getResources().getString(R.string.txt_yes), (dialog, which) -> presenter.leaveGroup(chatroom))
                .setNegativeButton(getResources().getString(R.string.txt_no), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void openCamera() {
        Intent takeImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing when no app can handle image capture.
        if (takeImageIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = PeldavikImageUtil.createImageFile();
            } catch (IOException e) {
                showToast("Failed to write temporary picture!");
            }
            if (imageFile != null) {
                // Below Lollipop a plain file Uri is handed to the camera app. From Lollipop on, a
                // FileProvider content Uri under the SDK's provider authority is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                } else {
                    Uri imageUri = FileProvider.getUriForFile(this, Peldavik.getProviderAuthorities(), imageFile);
                    takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }
                // Only starts when the temporary file was created; on IOException the user gets a
                // toast and no camera opens.
                startActivityForResult(takeImageIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }
    }

    private void openGallery() {
        Intent picker = new Intent();
        picker.setType("image/*");
        picker.setAction(Intent.ACTION_GET_CONTENT);
        if (picker.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(picker, GET_GALLERY_IMAGE_REQUEST_CODE);
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setAspectRatio(1, 1)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The captured image's location is read from PeldavikCacheManager's last image path, not
            // from the result intent.
            Uri lastImageUri = Uri.parse(PeldavikCacheManager.getInstance().getLastImagePath());
            // Both the camera and gallery paths end in the 1:1 crop screen, whose result returns
            // under CropImage's own request code.
            startCropImageActivity(lastImageUri);
        } else if (requestCode == GET_GALLERY_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // A gallery result without a data Uri is ignored.
            if (data.getData() != null)
                startCropImageActivity(data.getData());
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before checking the result code so the error branch can log it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // onActivityResult is delivered before onResume, so the presenter may still be
                // detached from onPause here; it is re-attached before `changeAvatar`.
                if (!presenter.isViewAttached()) {
                    presenter.attachView(this);
                }

                presenter.changeAvatar(resultUri);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Timber.d(result.getError());
            }
        } else if (requestCode == RC_ADD_PARTICIPANTS) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The child screen returns the updated room as JSON under the same key. It
                    // replaces local state, and the same room is then passed on as this screen's
                    // result.
                    chatroom = new Gson().fromJson(data.getStringExtra(CHAT_ROOM_DATA), Chatroom.class);
                    bindRoomData();
                    Intent intent = new Intent();
                    intent.putExtra(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        } else if (requestCode == RC_CHANGE_GROUP_NAME) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Same handling as for added participants: adopt the returned room, rebind,
                    // and forward it as this screen's result.
                    chatroom = new Gson().fromJson(data.getStringExtra(CHAT_ROOM_DATA), Chatroom.class);
                    bindRoomData();
                    Intent intent = new Intent();
                    intent.putExtra(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets `resolveChatRoom` recover the room after recreation when the intent has no room
        // extra.
        outState.putString(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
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
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so its window does not outlive the activity.
        dismissLoading();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupUpdated(Chatroom chatroom) {
        // The presenter's room replaces local state. Setting the result here means the caller
        // receives the latest room whenever this screen closes.
        this.chatroom = chatroom;
        bindRoomData();
        Intent intent = new Intent();
        intent.putExtra(CHAT_ROOM_DATA, new Gson().toJson(this.chatroom));
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void successsLeaveGroup() {
        gotoMain();
    }

    private void gotoMain() {
        Intent intent = new Intent(this, KiwariMasterApp.mainActivityClass);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to a
        // group the user has left or been removed from.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.peldavik_fadein, R.anim.peldavik_fadeout);
    }

    @Override
    public void showDialogRemoved(Chatroom chatroom) {
        // Not cancelable, so the only way out is OK, which goes to the main screen.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.txt_kicked))
                .setMessage(getResources().getString(R.string.txt_kicked_by_admin))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> gotoMain())
                .create().show();
    }

    @OnClick(R.id.group_photo)
    public void startPhotoViewer() {
        String avatarUrl = chatroom.getChatAvatarUrl();
        // The viewer title uses the chat name, not the Peldavik room name shown in the header.
        String groupName = chatroom.getChatName();

        // A room with a null avatar URL shows an error toast instead of opening the full-screen
        // viewer.
        if (avatarUrl != null) {
            new FullscreenActivity();
            startActivity(FullscreenActivity.generateIntent(this, avatarUrl, groupName));
        } else {
            showToast(getResources().getString(R.string.txt_error_rendering_image));
        }
    }
}
