/*
 * Hosts the search screen over official contacts. onCreate binds the views, builds a progress
 * dialog, attaches a SearchDiscoverPresenter and wires up the list and search box. onStart asks
 * the presenter for contacts, which come back through showContacts into the adapter. Typing drives
 * the adapter's filter, whose published results refresh the list and, through a delayed callback,
 * the no-results panel. A tap on a row reaches onClickLDiscover, which opens an existing chatroom,
 * fetches a channel through the presenter, or opens a description screen.
 */
package com.peldavik.kiwari.appmaster.ui.searchdiscover;

import android.app.ProgressDialog;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.officialdescription.OfficialDescriptionActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.tracker.Tracker;

import java.util.List;

import timber.log.Timber;

public class SearchDiscoverActivity extends AppCompatActivity
		implements SearchDiscoverMvpView, SearchDiscoverAdapter.SearchDiscoverListener {

	@BindView(R.id.etSearch) EditText etSearch;
	@BindView(R.id.ivClear) ImageView ivClear;

	@BindView(R.id.ivBack) ImageView ivBack;
	@BindView(R.id.rlNoResults) RelativeLayout rlNoResults;
	@BindView(R.id.tvNoResults) TextView tvNoResults;
	@BindView(R.id.rvContacts) RecyclerView rvContacts;
	@BindView(R.id.rlSearchContact) RelativeLayout rlSearchContact;
	SearchDiscoverAdapter adapter;
	private ProgressDialog progressDialog;
	private SearchDiscoverPresenter presenter;
	private Unbinder unbinder;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_discover);
		// Binding must come before initView, which dereferences rvContacts, etSearch and ivClear;
		// if any of these were still null, initView would throw.
		unbinder = ButterKnife.bind(this);
		initProgress();
		initPresenter();
		initView();
	}

	private void initProgress() {
		progressDialog = new ProgressDialog(this);
		// Because the dialog is not cancelable, it stays up until dismissLoading is called.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
	}

	private void initView() {

		LinearLayoutManager linearLayoutManager =
				new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		rvContacts.setLayoutManager(linearLayoutManager);
		// The activity is passed as both arguments, so it also receives row taps through
		// onClickLDiscover.
		adapter = new SearchDiscoverAdapter(this, this);
		rvContacts.setAdapter(adapter);

		etSearch.addTextChangedListener(new TextWatcher() {
			// The handler runs on the main looper, so the delayed runnable can touch views safely
			// from the UI thread.
			Handler handler = new Handler(Looper.getMainLooper());
			Runnable workRunnable;

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Filters with the field's content before the edit, lowercased and trimmed;
				// onTextChanged then filters again with the new text.
				String whereQueryWith = etSearch.getText().toString().toLowerCase().trim();
				adapter.getFilter().filter(whereQueryWith);
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s);
			}

			@Override public void afterTextChanged(final Editable s) {
				// Each edit cancels the pending no-results update and schedules a new one 50 ms
				// later. A burst of keystrokes therefore updates the panel once, after the
				// asynchronous filter has published.
				handler.removeCallbacks(workRunnable);
				final String query = s.toString();
				// The query is copied before posting, so later edits do not change it. The filter
				// overload with a listener calls back after publishResults has run, so
				// updateNoResults reads the count from the already updated list.
				workRunnable = () -> adapter.getFilter().filter(query, count -> updateNoResults(query));

				handler.postDelayed(workRunnable, 50 /*delay*/);
				// The clear icon shows for any non-empty text, including text made only of spaces.
				ivClear.setVisibility(s.toString().equals("") ? View.INVISIBLE : View.VISIBLE);
			}
		});
		etSearch.setOnEditorActionListener((v, keyCode, event) -> {
			// The event is null for editor actions that do not come from a key, so only an Enter
			// key event hides the keyboard. Returning false lets the default action handling still
			// run.
			if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				AndroidUtil.hideKeyboard(SearchDiscoverActivity.this, v);
			}
			return false;
		});
	}

	/**
	 * Shows the panel only when the filtered list is empty, with the query placed in the message.
	 * For example, query "abc" with 0 matches makes the panel visible, while 3 matches hides it.
	 */
	final void updateNoResults(String query) {
		int count = adapter.getItemCount();
		tvNoResults.setText(getString(R.string.txt_no_results, query));
		rlNoResults.setVisibility(count != 0 ? View.GONE : View.VISIBLE);
	}

	private void initPresenter() {
		// The collaborators are obtained as shared instances and wrapped in a new DataManager for
		// each activity.
		DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
				PreferencesHelper.getInstance(), RealmHelper.getInstance());
		presenter = new SearchDiscoverPresenter(dataManager);
		// attachView must run before any presenter call, since each presenter method starts with
		// checkViewAttached.
		presenter.attachView(this);
	}

	@Override protected void onStart() {
		super.onStart();
		Timber.d("onStart");
		// This runs on every onStart, so returning to the screen reloads contacts from local
		// storage.
		presenter.getContacts();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		Timber.d("onDestroy");
		presenter.detachView();
	}

	@Override public void showContacts(List<User> users) {
		adapter.setUsers(users);
		// A full refresh is needed because setUsers replaces both adapter lists without notifying.
		adapter.notifyDataSetChanged();
	}

	@Override public void showEmptyContact() {

	}

	@Override public void showLoading() {
		progressDialog.show();
	}

	@Override public void dismissLoading() {
		progressDialog.dismiss();
	}

	@Override public void showToast(String message) {
		AndroidUtil.toast(this, message);
	}

	/**
	 * A stored chatroom for the user always wins. Otherwise, channels need a network connection
	 * and go through presenter.getChannel, whose result returns via getChannel. Any other user is
	 * serialized with Gson under "user_json" for the description screen.
	 */
	@Override public void onClickLDiscover(User user) {
		Chatroom chatroom = presenter.getOfficialChatroom(user);
		if (chatroom == null) {
			if (user.isChannel()) {
				if (AndroidUtil.isNetworkConnected()) {
					presenter.getChannel(user.getAdditionalInfos().getUsername(), user);
				} else {
					showToast("Periksa koneksi internet Anda!");

				}
			} else {
				Intent intentToDescription = new Intent(this, OfficialDescriptionActivity.class);
				intentToDescription.putExtra("user_json", new Gson().toJson(user));
				startActivity(intentToDescription);
			}
		} else {
			ChatRoomNavigator.openChatRoom(this, chatroom).start();
		}
	}

	private void trackFirstTime() {
		PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
		// The event is tracked once, then the preference flag is cleared so later calls skip it.
		if (preferencesHelper.isFirstimeClickContact()) {
			Tracker.track("click-contact-first-time");
			preferencesHelper.setFirstimeClickContact(false);
		}
	}

	@OnClick(R.id.ivBack) public void setBack() {
		finish();
	}

	@OnClick(R.id.ivClear) public void setClear() {
		etSearch.setText(null);
		etSearch.setText(null);
	}

	/**
	 * The presenter calls this on the main thread with a channel whose name and avatar it has
	 * filled from the tapped user. The chat opens with the app's main activity class as its
	 * parent.
	 */
	@Override public void getChannel(Channel channel) {
		ChatRoomNavigator.startChatWith(this, channel)
				.withParentClass(KiwariMasterApp.mainActivityClass)
				.start();
	}
}
