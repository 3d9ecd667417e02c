/*
 * Lets the user pick contacts to add to an existing group chat and returns the updated chatroom.
 * The chatroom arrives as a JSON string extra, is rebuilt in resolveChatRoom and handed to the
 * presenter, which owns both contact lists and pushes them back through showContacts and
 * showTaggedContacts. Typing in the search box filters only the vertical list, through
 * NormalContactAdapter's filter, and taps on rows call back into the presenter. The next button
 * submits the tagged contacts, and on success the new chatroom is sent back as a JSON result
 * before the screen closes.
 */
package com.peldavik.kiwari.appmaster.ui.addgroupparticipants;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.qisme.appmaster.R;

import java.util.List;

public class AddGroupParticipantsActivity extends AppCompatActivity
    implements AddGroupParticipantsMvpView {

  /**
   * Extra key for the chatroom JSON, used alike in the starting intent, the saved state bundle and
   * the result intent.
   */
  protected static final String CHAT_ROOM_DATA = "chat_room_data";

  protected Chatroom chatroom;
  NormalContactAdapter normalContactAdapter;
  @BindView(R.id.rv_tagged_contacts) RecyclerView rvTaggedContacts;
  @BindView(R.id.rv_contacts) RecyclerView rvContacts;
  @BindView(R.id.etSearch) EditText etSearch;
  @BindView(R.id.ivClear) ImageView ivClear;
  @BindView(R.id.ivBack) ImageView ivBack;
  @BindView(R.id.rlNoResults) RelativeLayout rlNoResults;
  @BindView(R.id.tvNoResults) TextView tvNoResults;
  private AddGroupParticipantsPresenter presenter;
  private TaggedContactAdapter taggedContactAdapter;
  private ProgressDialog progressDialog;

  /**
   * Serializes the chatroom to JSON with Gson so it travels as a plain string; resolveChatRoom
   * reads it back under the same key.
   */
  public static Intent generateIntent(Context context, Chatroom chatroom) {
      Intent intent = new Intent(context, AddGroupParticipantsActivity.class);
      intent.putExtra(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
    return intent;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_group_participants);
    ButterKnife.bind(this);

    // Order matters here: the chatroom must be known before the presenter is built, and both
    // adapters must exist before getContacts, because that call at once pushes lists into them.
    // finish() inside resolveChatRoom only marks the activity to close, so the rest of this setup
    // still runs.
    resolveChatRoom(savedInstanceState);
    initPresenter();
    initProgress();
    initRvTaggedContacts();
    initRvContacts();
    presenter.getContacts();
    initView();
  }

  private void initView(){
    etSearch.addTextChangedListener(new TextWatcher() {
      // Main-looper handler so the delayed filter work runs on the UI thread.
      private Handler handler = new Handler(Looper.getMainLooper());
      Runnable workRunnable;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This runs before the edit, so getText still holds the previous text; that older text is
        // filtered and decides the clear icon.
        String query = etSearch.getText().toString().toLowerCase().trim();
        normalContactAdapter.getFilter().filter(query);
        ivClear.setVisibility(query.equals("") ? View.INVISIBLE : View.VISIBLE);
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        normalContactAdapter.getFilter().filter(s);
        // The no-results label follows the typed text here, while whether it is shown is decided
        // later in updateNoResults.
        tvNoResults.setText(getString(R.string.txt_no_results, s));
        ivClear.setVisibility(s.toString().trim().equals("") ? View.INVISIBLE : View.VISIBLE);
      }

      // Debounce: each keystroke cancels the pending runnable and schedules a new one 50 ms later.
      // updateNoResults then runs once typing pauses, not on every key.
      @Override
      public void afterTextChanged(Editable s) {
        handler.removeCallbacks(workRunnable);
        workRunnable = () -> normalContactAdapter.getFilter().filter(s.toString(),
                count -> updateNoResults(s.toString()));
        handler.postDelayed(workRunnable, 50);
      }
    });
    AddGroupParticipantsActivity activity = this;
    etSearch.setOnEditorActionListener((v, actionId, event) -> {
      // event is null for IME actions not tied to a key press, so only an Enter key event hides
      // the keyboard; returning false leaves the default action handling in place.
      if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        AndroidUtil.hideKeyboard(activity, v);
      }
      return false;
    });
  }

  // Shows the "no results" view when the filtered contact list is empty.
  final void updateNoResults(String query) {
    // Called from the filter listener, which Android invokes after publishResults, so the count
    // already reflects the new query; typing "zz" with no matching names gives 0 and shows
    // rlNoResults.
    int itemCount = normalContactAdapter.getItemCount();
    tvNoResults.setText(getString(R.string.txt_no_results, query));
    rlNoResults.setVisibility(itemCount != 0 ? View.GONE : View.VISIBLE);
  }

  private void resolveChatRoom(Bundle savedInstanceState) {
    Gson gson = new Gson();
    // Gson returns null for a missing extra, so a launch that skipped generateIntent falls through
    // to the saved bundle and then to finish().
    chatroom = gson.fromJson(getIntent().getStringExtra(CHAT_ROOM_DATA), Chatroom.class);

    if (chatroom == null && savedInstanceState != null) {
      chatroom = gson.fromJson(savedInstanceState.getString(CHAT_ROOM_DATA), Chatroom.class);
    }

    if (chatroom == null) {
      finish();
    }
  }

  private void initProgress() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
  }

  private void initPresenter() {
    DataManager dataManager =
        new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(),
            RealmHelper.getInstance());
    // The presenter keeps this chatroom reference and reads the room id from it at submit time.
    presenter = new AddGroupParticipantsPresenter(dataManager, chatroom);
    presenter.attachView(this);
  }

  private void initRvTaggedContacts() {
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    rvTaggedContacts.setLayoutManager(layoutManager);
    taggedContactAdapter = new TaggedContactAdapter(this);
    rvTaggedContacts.setAdapter(taggedContactAdapter);
  }

  private void initRvContacts() {
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvContacts.setLayoutManager(layoutManager);
    normalContactAdapter = new NormalContactAdapter(this);
    rvContacts.setAdapter(normalContactAdapter);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dismissing keeps the progress dialog from outliving its window; detaching stops the
    // presenter from driving a destroyed view.
    dismissLoading();
    presenter.detachView();
  }

  @Override public void showContacts(List<User> users) {
    // The adapter keeps the presenter's list as both its full and its displayed list, so any
    // active filter is dropped until the next filter call.
    normalContactAdapter.setUsersListFiltered(users);
    normalContactAdapter.notifyDataSetChanged();
  }

  public void onNormalContactClicked(User user) {
    // Clearing the search first makes the watcher refilter with an empty query, so the full list
    // shows again with the updated tick marks.
    etSearch.setText("");
    presenter.tagContact(user);
  }

  public void onTaggedContactClicked(User user) {
    etSearch.setText("");
    // Same reset of the search box as for a candidate row, then the presenter untags the contact.
    presenter.removeTaggedContact(user);
  }

  @OnClick(R.id.fab_next) public void addContacts() {
    // The presenter handles an empty selection and shows the loading dialog itself.
    presenter.submitTaggedContacts();
  }

  @Override public void showEmptyContact() {

  }

  @Override public void showTaggedContacts(List<User> users) {
    taggedContactAdapter.setUsers(users);
    taggedContactAdapter.notifyDataSetChanged();
    // Scrolls to the last entry so the most recently tagged contact is visible.
    rvTaggedContacts.scrollToPosition(users.size() - 1);
  }

  @Override public void onParticipantsAdded(Chatroom chatroom) {
    Intent resultData = new Intent();
    // The result carries the chatroom returned by the server call, under the same key the caller
    // used.
    resultData.putExtra(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
    setResult(RESULT_OK, resultData);
    finish();
  }

  @Override public void showLoading() {
    progressDialog.show();
  }

  @Override public void dismissLoading() {
    progressDialog.dismiss();
  }

  @Override public void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the chatroom so resolveChatRoom can rebuild it when the intent has no extra.
    outState.putString(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
  }

  @OnClick(R.id.ivBack) public void setBack() {
    finish();
  }

  @OnClick(R.id.ivClear) public void setClear() {
    // Emptying the text fires the watcher, which refilters to the full list and hides the clear
    // icon.
    etSearch.setText(null);
    etSearch.setText(null);
  }
}
