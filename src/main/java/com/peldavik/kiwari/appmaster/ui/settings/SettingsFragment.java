/*
 * Settings screen that shows the logged-in user's name, phone and avatar, toggles chat
 * notifications, picks a notification ringtone, opens web pages and a share chooser, and signs the
 * user out. Views are bound with ButterKnife in onCreateView, and then onActivityCreated attaches
 * a SettingPresenter and fills the views, so the presenter and user exist only after that point.
 * Changing the avatar goes through selectImageFrom (a permission check, then a camera or gallery
 * choice) and then onActivityResult, which sends the camera or gallery image to a square crop and
 * passes the cropped file's path to presenter.updateAvatar. showLoading, dismissLoading,
 * loadAvatar and showToast implement SettingMvpView for the presenter.
 */
package com.peldavik.kiwari.appmaster.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.appmaster.util.FileUtil;
import com.peldavik.kiwari.appmaster.util.NotificationChannelUtil;
import com.peldavik.kiwari.appmaster.widget.ChatAJaQRingtone;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.chat.core.util.BuildVersionUtil;
import com.peldavik.sdk.ui.ChatajaWebviewActivity;
import com.peldavik.sdk.util.PeldavikImageUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks for the camera and storage request, and SettingMvpView
 * so that SettingPresenter can drive loading, avatar and message display.
 */
public class SettingsFragment extends Fragment implements EasyPermissions.PermissionCallbacks, SettingMvpView {
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_invite_a_friend)
    TextView tvInviteFriend;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.sc_notification)
    protected SwitchCompat scNotification;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    /**
     * Created only on Oreo or higher in onCreateView, so it stays null on older versions; its one
     * use in chooseRingtone sits behind the same version check.
     */
    protected NotificationChannelUtil notificationChannelUtil;
    /**
     * Filled by viewProfileData from the stored logged-in user; loadAvatar updates its avatar URL
     * so that startPhotoViewer opens the new picture.
     */
    protected User user;
    /**
     * Created lazily by the first showLoading and reused afterwards; dismissLoading does nothing
     * until then.
     */
    private ProgressDialog progressDialog;
    /**
     * Set in onAttach and used for dialogs, intents and permission checks throughout the fragment.
     */
    protected Context mContext;
    protected Unbinder unbinder;
    /**
     * onActivityResult tells results apart by these request codes, so they must differ from each
     * other and from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE; a clash would send results down
     * the wrong branch.
     */
    private final int RC_CAMERA_READ_STORAGE = 1004;
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1005;
    private final int GET_GALLERY_IMAGE_REQUEST_CODE = 1006;
    private String[] colorNames;
    private int[] colors;
    private int selectedColorIndex = -1;
    private SettingPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass may override getCurrentView, but the returned view must contain every id that
        // SettingsFragment_ViewBinding requires, or binding fails on the missing view.
        View view = getCurrentView(inflater, container);
        unbinder = ButterKnife.bind(this, view);
        if (BuildVersionUtil.isOreoOrHigher()) {
            notificationChannelUtil = new NotificationChannelUtil(getActivity());
        }
        return view;
    }

    protected View getCurrentView(LayoutInflater inflater, ViewGroup container) {
        // Inflates through a clone of the inflater wrapped in the ChatAjaTheme style, so the
        // layout gets that theme whatever the host activity's theme is.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.ChatAjaTheme));
        return themedInflater.inflate(R.layout.fragment_chataja_setting, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views are ready for the three view-filling calls
        // that follow the presenter setup.
        initPresenter();
        initProfile();
        viewProfileData();
        viewAppVersion();
    }

    protected void initProfile() {
        // Sets the saved state before attaching the listener, so the initial setChecked does not
        // write the preference back; each later toggle is saved at once.
        scNotification.setChecked(ChatPreferencesHelper.getInstance().isEnableNotification());
        scNotification.setOnCheckedChangeListener((compoundButton, b) -> ChatPreferencesHelper.getInstance().setEnableNotification(b));

        String version = Peldavik.getAppsName() + " version " + SpecificAppConfig.APP_VERSION;
        if (!PreferencesHelper.getInstance().isProduction()) version += " - Staging";
    }




    private void initPresenter() {
        // Builds its own DataManager from the Retrofit service, preferences and Realm singletons;
        // signOut builds a separate one the same way.
        DataManager manager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
        presenter = new SettingPresenter(manager);
        presenter.attachView(this);
    }


    protected void viewProfileData() {
        // Reads the user from preferences again on each call, then loads the avatar URL into
        // ivPhoto with Nirmana.
        user = PreferencesHelper.getInstance().getLoggedInUser();
        tvUsername.setText(user.getFullname());
        tvPhone.setText(user.getPhoneNumber());
        Nirmana.getInstance().get().load(user.getAvatarUrl())
                .into(ivPhoto);

    }

    protected void viewAppVersion() {
        Log.e("kiwari version->", Peldavik.getAppsName() + " | " + SpecificAppConfig.APP_VERSION + " | " + SpecificAppConfig.APP_BUILDCODE);
        // Appends the version in parentheses; for example, if txt_about were "About" and
        // APP_VERSION were 2.3.1, the label would read "About (v2.3.1)".
        tvAbout.setText(getResources().getString(R.string.txt_about) + " (v" + SpecificAppConfig.APP_VERSION + ")");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is stored directly; any other host stores getContext() instead.
        if (context instanceof MainActivity) {
            mContext = context;
        } else {
            mContext = getContext();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings, which nulls the bound view fields and removes the
        // click listeners.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_profile)
    public void onProfileClicked() {
        Intent intent = new Intent(mContext, ProfileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_term)
    public void openTermsAndConditions() {
        // Opens a web view whose title and URL both come from string resources; openAbout and
        // openReport follow the same pattern.
        startActivity(ChatajaWebviewActivity.generateIntent(getContext(),
                getResources().getString(R.string.txt_terms_and_conditions),
                getResources().getString(R.string.link_chataja_term)));
    }

    @OnClick(R.id.tv_about)
    public void openAbout() {
        startActivity(ChatajaWebviewActivity.generateIntent(getContext(),
                getResources().getString(R.string.txt_about),
                getResources().getString(R.string.link_webview_about)));
    }

    @OnClick(R.id.tv_bug_report)
    public void openReport() {
        startActivity(ChatajaWebviewActivity.generateIntent(getContext(),
                getResources().getString(R.string.txt_bug_report),
                getResources().getString(R.string.link_webview_report)));
    }

    @OnClick(R.id.iv_input_photo)
    public void inputPhoto() {
        // selectImageFrom also runs again on its own through @AfterPermissionGranted once both
        // permissions are granted.
        selectImageFrom();
    }

    @AfterPermissionGranted(RC_CAMERA_READ_STORAGE)
    private void selectImageFrom() {
        // Both permissions are checked together; if either is missing, both are requested under
        // RC_CAMERA_READ_STORAGE.
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            String[] items = new String[]{
                    getString(R.string.txt_from_camera),
                    getString(R.string.txt_from_gallery),
            };

            new AlertDialog.Builder(mContext)
                    .setSingleChoiceItems(items, -1, (dialog, which) -> {
                        if (which == 0) {
                            openCamera();
                        } else if (which == 1) {
                            openGallery();
                        }
                        dialog.dismiss();
                    })
                    .show();
        } else {
            EasyPermissions.requestPermissions(this,
                    getResources().getString(R.string.txt_must_allow_permission),
                    RC_CAMERA_READ_STORAGE, perms);
        }
    }

    @OnClick(R.id.tv_ringtone)
    public void chooseRingtone() {
        // The picker opens only while notifications are enabled; otherwise the click does nothing.
        if (ChatPreferencesHelper.getInstance().isEnableNotification()) {
            Log.e("LOGRING", " " + ChatPreferencesHelper.getInstance().getRingtoneUri());

            // Preselects the saved ringtone URI, or the system default notification sound when
            // none is saved.
            new ChatAJaQRingtone(mContext, getFragmentManager())
                    .setTitle(getResources().getString(R.string.txt_choose_ringtone))
                    .setPositiveButton(getResources().getString(R.string.txt_save_caps))
                    .setNegativeButton(getResources().getString(R.string.txt_cancel_caps))
                    .setCurrentRingtone(
                            ChatPreferencesHelper.getInstance().getRingtoneUri() == null
                                    ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()
                                    : ChatPreferencesHelper.getInstance().getRingtoneUri())
                    .setRingtoneListener(selectedRingtone -> {
                        Log.e("LOGRING", "WX " + selectedRingtone.getUri().toString());
                        // On Oreo and later a channel's sound cannot change after creation, so the
                        // old channel is deleted and a new one is created with the chosen sound.
                        // The new id is the current time in milliseconds as a string, and it is
                        // saved so the next change can delete that channel.
                        if (BuildVersionUtil.isOreoOrHigher()) {
                            notificationChannelUtil.deleteChannel(ChatPreferencesHelper.getInstance().getRingtoneChannel());
                            String newChannelId = String.valueOf(Calendar.getInstance().getTimeInMillis());
                            notificationChannelUtil.createChannel(newChannelId, "chat", selectedRingtone.getUri());
                            ChatPreferencesHelper.getInstance().setRingtoneChannel(newChannelId);
                        }
                        // The URI string is saved on every version, so the next picker preselects
                        // it.
                        ChatPreferencesHelper.getInstance().setRingtone(selectedRingtone.getUri().toString());
                    }).show();
        }
    }

    @OnClick(R.id.rl_sign_out)
    public void signOut() {
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.setting_signout_ttile))
                .setMessage(getString(R.string.setting_signout_subtitle))
                .setPositiveButton(getString(R.string.txt_btn_positive_dialog), (dialog, which) -> {
                    // Looks up the auth activity by name and falls back to the directly referenced
                    // class if the lookup throws; either way the target is QismeAuthActivity.
                    Class activity;
                    try {
                        activity = Class.forName("com.peldavik.qisme.auth.ui.auth.QismeAuthActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        activity = QismeAuthActivity.class;
                    }

                    // Clears the session through a new DataManager before the auth screen is
                    // launched.
                    DataManager manager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
                    manager.signOut();

                    Intent intent = new Intent(mContext, activity);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, so Back cannot return to the signed-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.txt_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @OnClick(R.id.tv_invite_a_friend)
    public void inviteFriend() {
        // Sends the invite text as plain text through the system share chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_invite_friend));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.bagikan_via)));
    }


    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Starts the picker only if some app can handle the intent; otherwise the choice silently
        // does nothing.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivityForResult(intent, GET_GALLERY_IMAGE_REQUEST_CODE);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // The target file is created first; if that fails, a message is shown and the
                // camera does not start because photoFile stays null.
                photoFile = PeldavikImageUtil.createImageFile();
            } catch (IOException e) {
                showToast("Failed to write temporary picture!");
            }

            if (photoFile != null) {
                // Before Lollipop the file is passed as a plain file URI; from Lollipop on it is
                // shared through FileProvider, using the authority from
                // Peldavik.getProviderAuthorities(), which must match a provider the app declares.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    String applicationId = Peldavik.getProviderAuthorities();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, applicationId, photoFile));
                }
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful camera result goes to the square crop; a failed or cancelled one is
        // ignored.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The image location comes from PeldavikCacheManager's last image path, not from data.
            startCropImageActivity(Uri.parse(PeldavikCacheManager.getInstance().getLastImagePath()));
        } else if (requestCode == GET_GALLERY_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A gallery result is cropped only when it is OK and carries a data URI; anything
                // else is ignored.
                if (data != null && data.getData() != null) {
                    startCropImageActivity(data.getData());
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked; only a successful crop is
            // turned into a file path and passed to presenter.updateAvatar.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                String realPath = FileUtil.getRealPathFromUri(getContext(), resultUri);
                presenter.updateAvatar(realPath);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs the @AfterPermissionGranted method once all requested
        // permissions are held.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // When both are held the @AfterPermissionGranted method already opens the chooser.
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            selectImageFrom();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When a permission was denied with "don't ask again", the request can no longer be shown,
        // so the app settings screen is offered instead; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
            progressDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        user.setAvatarUrl(avatarUrl);
        // Sets default options (a person placeholder, no animation, center crop) before loading
        // the new URL into ivPhoto.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .placeholder(R.drawable.ic_person_white_24dp)
                                .dontAnimate()
                                .centerCrop()
                )
                .load(avatarUrl)
                .into(ivPhoto);
    }

    @Override
    public void showToast(String message) {
        // Lollipop and later show a long Snackbar in coordinatorLayout; older versions show a
        // short Toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar.make(coordinatorLayout,
                    message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        // Opens the cropper locked to a 1:1 aspect ratio; its result comes back to this fragment's
        // onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setAspectRatio(1, 1)
                .start(mContext, this);
    }

    @Override
    public Context getContextFragment() {
        return this.mContext;
    }

    @OnClick(R.id.iv_photo)
    public void startPhotoViewer() {
        String avatarUrl = user.getAvatarUrl();
        String userName = user.getFullname();
        // Opens the fullscreen viewer only when the user has an avatar URL; a null URL shows an
        // error message instead.
        if (avatarUrl != null) {
            Intent intent = new FullscreenActivity().generateIntent(getContext(), avatarUrl, userName);
            startActivity(intent);
        } else {
            showToast("Error rendering image");
        }

    }
}
