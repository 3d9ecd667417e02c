/*
 * Screen that lists official accounts and opens a chat with the one tapped. onCreate binds the
 * views and attaches a new presenter to this view. onStart installs a fresh adapter and asks the
 * presenter for page 1, and the presenter answers through the OfficialAccountMvpView callbacks
 * below. The adapter reports a tap as officialClick, which records a first-time event and then
 * routes the tap: an existing chatroom opens at once, a channel without one is fetched through the
 * presenter, and any other user opens a description screen.
 */
package com.peldavik.kiwari.appmaster.ui.official;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.botsearch.BotSearchActivity;
import com.peldavik.kiwari.appmaster.ui.officialdescription.OfficialDescriptionActivity;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.tracker.Tracker;

import java.util.List;

public class OfficialAccountActivity extends AppCompatActivity implements OfficialAccountMvpView,
    OfficialAccountAdapter.OfficialListener {
  @BindView(R.id.rv_contacts) RecyclerView rvContacts;
  @BindView(R.id.ivBack) ImageView ivBack;
  @BindView(R.id.button_search) ImageView buttonSearch;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.appbar) AppBarLayout appbar;
  private OfficialAccountAdapter adapter;
  private OfficialAccountPresenter presenter;
  /**
   * Created by the first showLoading and reused after that; dismissLoading skips it while it is
   * still null.
   */
  private ProgressDialog progressDialog;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_official_account);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    // Relies on setSupportActionBar having run first, so that the toolbar supplies the action bar
    // being configured.
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // The presenter must exist before onStart, which calls it.
    initPresenter();
  }

  @Override protected void onStart() {
    super.onStart();
    // Runs on every start, so each return to this screen installs a new empty adapter and requests
    // page 1 again.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvContacts.setLayoutManager(layoutManager);
    adapter = new OfficialAccountAdapter(this, this, getApplicationContext());
    rvContacts.setAdapter(adapter);
    presenter.getOfficialContacts(1);
  }

  public void onItemClicked(User user) {
    // A non-null chatroom from the presenter takes the direct path in the else branch. Otherwise
    // the choice rests on whether the user is a channel.
    Chatroom chatroom = presenter.getOfficialChatroom(user);
    if (chatroom == null) {
      if (user.isChannel()) {
        // The channel is looked up by the username in the user's additional info, and the result
        // comes back later through getChannel.
        presenter.getChannel(user.getAdditionalInfos().getUsername(), user);
      } else {
        Intent openOfficialDescription = new Intent(this, OfficialDescriptionActivity.class);
        // The whole user goes across as Gson JSON under the key user_json.
        openOfficialDescription.putExtra("user_json", new Gson().toJson(user));
        startActivity(openOfficialDescription);
      }
    } else {
      ChatRoomNavigator.openChatRoom(this, chatroom).start();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater();
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  private void trackFirstTime() {
    // The event is sent only while the stored flag is true, and the flag is then cleared, so it
    // fires once until that preference is reset.
    boolean firstimeAddContact = PreferencesHelper.getInstance().isFirstimeClickContact();
    if (firstimeAddContact) {
      Tracker.track("click-contact-first-time");
      PreferencesHelper.getInstance().setFirstimeClickContact(false);
    }
  }

  /**
   * Replaces the adapter's list with the presenter's result and redraws every row; nothing from
   * earlier loads is kept.
   */
  @Override public void showContacts(List<User> users) {
    adapter.setUsers(users);
    adapter.notifyDataSetChanged();
  }

  @Override public void showEmptyContact() {

  }

  @OnClick(R.id.button_search) public void newContactClicked() {
    Intent intent = new Intent(this, BotSearchActivity.class);
    startActivity(intent);
  }

  @Override public void showLoading() {
    if (progressDialog != null) {
      progressDialog.show();
    } else {
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
      progressDialog.show();
    }
  }

  @Override public void dismissLoading() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override public void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Called with the channel fetched after a tap; it opens the chat with the app's main activity
   * class set as its parent.
   */
  @Override public void getChannel(Channel channel) {
    ChatRoomNavigator.startChatWith(this, channel)
        .withParentClass(KiwariMasterApp.mainActivityClass)
        .start();
  }

  @Override public void officialClick(User user) {
    // Tracking runs before routing, so the first tap is counted whichever path onItemClicked
    // takes.
    trackFirstTime();
    onItemClicked(user);
  }

  private void initPresenter() {
    DataManager dataManager =
        new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(),
            RealmHelper.getInstance());
    presenter = new OfficialAccountPresenter(dataManager);
    presenter.attachView(this);
  }

  @Override protected void onDestroy() {
    // Detaches this view from the presenter it was attached to in initPresenter.
    presenter.detachView();
    super.onDestroy();
  }

  @OnClick(R.id.ivBack) public void onBackClicked() {
    onBackPressed();
  }
}
