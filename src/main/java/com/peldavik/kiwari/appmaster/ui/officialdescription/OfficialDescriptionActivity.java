/*
 * Shows the profile of an official account passed in the intent as JSON under "user_json": its
 * avatar, name and description, plus a start button that opens a chat and an avatar tap that opens
 * the image full screen. onCreate binds the views, builds a presenter with its own DataManager and
 * attaches itself. onStart asks the presenter to push the user's data back through the MvpView
 * methods, so the screen is refilled each time it becomes visible. A start tap goes through the
 * presenter and returns to createOfficialChatRoom, which navigates to the chat.
 */
package com.peldavik.kiwari.appmaster.ui.officialdescription;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

public class OfficialDescriptionActivity extends AppCompatActivity implements OfficialDescriptionMvpView {

  @BindView(R.id.iv_photo)
  ImageView ivPhoto;

  @BindView(R.id.tv_name)
  TextView tvName;

  @BindView(R.id.tv_description)
  TextView tvDescription;

  private OfficialDescriptionPresenter presenter;
  /**
   * True until the start button is tapped once; onStart sets it back to true.
   */
  private boolean isFirstClick = true;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_official_description);
    ButterKnife.bind(this);
    // Order matters: the presenter must be attached here before onStart calls getInitialData.
    initPresenter();
    initToolbar();
  }

  private void initPresenter() {
    DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
        PreferencesHelper.getInstance(), RealmHelper.getInstance());
    presenter = new OfficialDescriptionPresenter(dataManager);
    presenter.attachView(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    isFirstClick = true;
    // The user is parsed from the intent on each start rather than kept.
    presenter.getInitialData(getUserFromIntent());
  }

  /**
   * Each call parses a new User; if the extra is absent, Gson returns null for the null string and
   * callers then fail on dereference.
   */
  private User getUserFromIntent() {
    Gson gson = new Gson();
    String userJson = getIntent().getStringExtra("user_json");
    User user = gson.fromJson(userJson, User.class);
    return user;
  }

  @Override
  public void loadAvatar(String avatarUrl) {
    Nirmana.getInstance()
        .get()
        .setDefaultRequestOptions(new RequestOptions()
            .placeholder(R.drawable.ic_person_white_24dp)
            .dontAnimate()
            .centerCrop())
        .load(avatarUrl)
        .into(ivPhoto);
  }

  @Override
  public void showName(String name) {
    tvName.setText(name);
  }

  @Override
  public void showDescription(String description) {
    // Null and empty descriptions both hide the field; any other text is shown.
    if (description != null && !description.isEmpty()) {
      tvDescription.setText(description);
      tvDescription.setVisibility(View.VISIBLE);
    } else {
      tvDescription.setVisibility(View.GONE);
    }
  }

  @Override
  public void createOfficialChatRoom(User user) {
    // The app's main activity class is passed as parent for the chat screen.
    ChatRoomNavigator.startChatWith(this, user)
        .withParentClass(KiwariMasterApp.mainActivityClass)
        .start();
  }

  @OnClick(R.id.btn_start)
  public void startChat() {
    // Only the first tap starts a chat. The flag is reset in onStart, so taps after returning to
    // this screen start a chat again.
    if (isFirstClick) {
      presenter.startChat(getUserFromIntent());
      isFirstClick = false;
    }
  }

  @OnClick(R.id.iv_photo)
  public void fullViewAvatar() {
    FullscreenActivity fullscreenActivity = new FullscreenActivity();
    // The intent carries the avatar URL and the full name, each read from its own fresh parse of
    // the intent JSON.
    startActivity(fullscreenActivity.generateIntent(OfficialDescriptionActivity.this, getUserFromIntent().getAvatarUrl(), getUserFromIntent().getFullname()));
  }

  private void initToolbar() {
    ChatajaCommonUtil.setToolbar(this, getString(R.string.txt_info));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar home button acts like the back button; other items go to the default handling.
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
