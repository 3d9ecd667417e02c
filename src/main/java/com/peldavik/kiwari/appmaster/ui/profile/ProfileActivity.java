package com.peldavik.kiwari.appmaster.ui.profile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.contactsync.ContactSyncActivity;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.util.PeldavikImageUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The logged-in user's own profile: avatar, name, status, date of birth and phone. Also the
 * first screen after registering, where the user gives a name before going on.
 */
public class ProfileActivity extends AppCompatActivity implements ProfileMvpView,
        EasyPermissions.PermissionCallbacks {
    private static final int RC_CAMERA_READ_STORAGE = 1004;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1005;
    private static final int GET_GALLERY_IMAGE_REQUEST_CODE = 1006;

    ImageView ivPhoto;
    EditText etName;
    EditText etStatus;
    EditText etDob;
    Button btnSave;
    TextView etPhone;
    ImageView ivEditName;
    ImageView ivEditPhone;
    ImageView ivEditBio;
    CoordinatorLayout coordinatorLayout;

    private ProfilePresenter presenter;
    private ProgressDialog progressDialog;
    private String avatarUrl;
    /** The name, status and date of birth as first shown. */
    private String shownValues;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        ChatajaCommonUtil.setToolbar(this, getString(R.string.txt_profile));

        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());
        presenter = new ProfilePresenter(dataManager);
        presenter.attachView(this);
        // A first sign-in has nowhere to go back to: the name must be saved first.
        if (presenter.isFirstSignIn() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        presenter.getInitialData();
        shownValues = profileValues();
        etStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkForEnablingSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        checkForEnablingSaveButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void startPhotoViewer() {
        if (avatarUrl != null) {
            startActivity(FullscreenActivity.generateIntent(this, avatarUrl,
                    presenter.getUserData().getFullname()));
        } else {
            showToast("Error rendering image");
        }
    }

    /**
     * Save needs a name and a change to the name, status or date of birth shown at the start; the
     * other fields may stay empty.
     */
    public void checkForEnablingSaveButton() {
        btnSave.setEnabled(!TextUtils.isEmpty(etName.getText().toString().trim())
                && !profileValues().equals(shownValues));
    }

    private String profileValues() {
        return etName.getText().toString().trim() + "\n" + etStatus.getText() + "\n" + etDob.getText();
    }

    public void setDob() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, dayOfMonth) ->
                etDob.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void saveProfile() {
        presenter.saveProfile(etName.getText().toString().trim(), etStatus.getText().toString(),
                etDob.getText().toString(), etPhone.getText().toString(), avatarUrl);
    }

    public void focusOnName() {
        focus(etName);
    }

    /**
     * The phone number is the sign-in identity and can't be changed here.
     */
    public void focusOnPhone() {
        showToast(getString(R.string.txt_phone_not_editable));
    }

    public void focusOnBio() {
        focus(etStatus);
    }

    private void focus(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        AndroidUtil.showKeyboard(this, editText);
    }

    public void inputPhoto() {
        selectImageFrom();
    }

    @AfterPermissionGranted(RC_CAMERA_READ_STORAGE)
    private void selectImageFrom() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            String[] items = {getString(R.string.txt_from_camera), getString(R.string.txt_from_gallery)};
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(items, -1, (dialog, which) -> {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openGallery();
                        }
                        dialog.dismiss();
                    })
                    .show();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.txt_must_allow_permission),
                    RC_CAMERA_READ_STORAGE, perms);
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, GET_GALLERY_IMAGE_REQUEST_CODE);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        File photoFile;
        try {
            photoFile = PeldavikImageUtil.createImageFile();
        } catch (IOException e) {
            showToast("Failed to write temporary picture!");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, Peldavik.getProviderAuthorities(), photoFile));
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.activity(Uri.parse(PeldavikCacheManager.getInstance().getLastImagePath()))
                    .setAspectRatio(1, 1)
                    .start(this);
        } else if (requestCode == GET_GALLERY_IMAGE_REQUEST_CODE && data != null && data.getData() != null) {
            CropImage.activity(data.getData()).setAspectRatio(1, 1).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            presenter.updateAvatar(CropImage.getActivityResult(data).getUri());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        showToast(getString(R.string.txt_must_allow_permission));
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(avatarUrl)
                .into(ivPhoto);
    }

    @Override
    public void showName(String name) {
        etName.setText(name);
    }

    @Override
    public void showDateOfBirth(String dateOfBirth) {
        etDob.setText(dateOfBirth);
    }

    @Override
    public void showStatus(String status) {
        etStatus.setText(status);
    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        etPhone.setText(phoneNumber);
    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void startMainActivity() {
        Intent intent = new Intent(this, KiwariMasterApp.mainActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void startContactSyncActivity() {
        Intent intent = new Intent(this, ContactSyncActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showToast(String errorMessage) {
        Snackbar.make(coordinatorLayout, errorMessage, Snackbar.LENGTH_LONG).show();
    }
}
