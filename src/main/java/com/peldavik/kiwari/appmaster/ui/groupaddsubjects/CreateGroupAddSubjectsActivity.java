package com.peldavik.kiwari.appmaster.ui.groupaddsubjects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.util.PeldavikImageUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Second step of group creation: the group name, its avatar and the chosen participants. Back
 * hands the participants, name and avatar to the participant screen under the keys it reads.
 */
public class CreateGroupAddSubjectsActivity extends AppCompatActivity implements CreateGroupAddSubjectsMvpView {

    private static final String TAGGED_USERS_JSON = "tagged_users_json";
    private static final String GROUP_NAME_TEMP = "group_name_temp";
    private static final String GROUP_AVATAR_URL_TEMP = "group_avatar_url_temp";

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1000;
    private static final int GET_GALLERY_IMAGE_REQUEST_CODE = 1001;

    @BindView(R.id.iv_group_avatar)
    ImageView ivGroupAvatar;
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.tv_participant_count_value)
    TextView tvParticipantCountValue;
    @BindView(R.id.rv_tagged_contacts)
    RecyclerView rvTaggedContacts;

    private CreateGroupAddSubjectsPresenter presenter;
    private CreateGroupAddSubjectsAdapter adapter;
    private ProgressDialog progressDialog;
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chataja_group_add_subjects);
        ButterKnife.bind(this);
        ChatajaCommonUtil.setToolbar(this, getString(R.string.txt_new_group));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.txt_pd_please_wait));

        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());
        presenter = new CreateGroupAddSubjectsPresenter(dataManager);
        presenter.attachView(this);

        rvTaggedContacts.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CreateGroupAddSubjectsAdapter(this);
        rvTaggedContacts.setAdapter(adapter);

        String json = getIntent().getStringExtra(TAGGED_USERS_JSON);
        User[] users = json == null ? new User[0] : new Gson().fromJson(json, User[].class);
        presenter.setTaggedContacts(new ArrayList<>(Arrays.asList(users)));
        presenter.getTaggedContacts();

        etGroupName.setText(presenter.getGroupNameTemp());
        String avatarTemp = presenter.getGroupAvatarTemp();
        if (avatarTemp != null && !avatarTemp.isEmpty()) {
            loadAvatar(avatarTemp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    public void onTaggedContactClicked(User user) {
        presenter.removeTaggedContact(user);
    }

    @OnClick(R.id.btn_create)
    public void createGroup() {
        String name = etGroupName.getText().toString().trim();
        if (name.isEmpty()) {
            etGroupName.setError(getString(R.string.txt_group_name_empty));
            etGroupName.requestFocus();
            return;
        }
        presenter.createNewGroup(name);
    }

    @OnClick(R.id.iv_group_avatar)
    public void pickGroupPicture() {
        final CharSequence[] items = {getString(R.string.txt_from_camera), getString(R.string.txt_from_gallery)};
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, -1, (dialog, which) -> {
                    if (which == 0) openCamera();
                    else if (which == 1) openGallery();
                    dialog.dismiss();
                })
                .show();
    }

    private void openCamera() {
        Intent takeImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takeImageIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = PeldavikImageUtil.createImageFile();
            } catch (IOException e) {
                showToast("Failed to write temporary picture!");
            }
            if (imageFile != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                } else {
                    Uri imageUri = FileProvider.getUriForFile(this, Peldavik.getProviderAuthorities(), imageFile);
                    takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }
                startActivityForResult(takeImageIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }
    }

    private void openGallery() {
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
        picker.setType("image/*");
        if (picker.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(picker, GET_GALLERY_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.activity(Uri.parse(PeldavikCacheManager.getInstance().getLastImagePath()))
                    .setAspectRatio(1, 1)
                    .start(this);
        } else if (requestCode == GET_GALLERY_IMAGE_REQUEST_CODE && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            CropImage.activity(data.getData())
                    .setAspectRatio(1, 1)
                    .start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                presenter.uploadAvatar(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Timber.d(result.getError());
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(TAGGED_USERS_JSON, new Gson().toJson(presenter.getTaggedUserList()));
        intent.putExtra(GROUP_NAME_TEMP, etGroupName.getText().toString());
        intent.putExtra(GROUP_AVATAR_URL_TEMP, avatarUrl == null ? "" : avatarUrl);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showTaggedContacts(List<User> users) {
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
        tvParticipantCountValue.setText(String.valueOf(adapter.getItemCount()));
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
    public void loadAvatar(String url) {
        avatarUrl = url;
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .error(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(url)
                .into(ivGroupAvatar);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToGroupChat(String name, List<User> users, String avatarUrl) {
        ChatRoomNavigator.createGroupChatRoom(this, name, users, avatarUrl == null ? "" : avatarUrl);
    }
}
