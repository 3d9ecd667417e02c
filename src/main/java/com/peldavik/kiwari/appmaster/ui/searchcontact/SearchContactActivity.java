/*
 * Search screen over the user's contacts. onCreate binds the views, builds a progress dialog and a
 * presenter over a DataManager, and sets up a RecyclerView whose adapter filters the contact list
 * as the search text changes. Every onStart asks the presenter for contacts, which come back
 * through showContacts, and onDestroy detaches the presenter. Row taps are routed by contact
 * category to the own-profile screen, the official-account screen or a ContactDialog, while
 * favorite taps hide the keyboard and go to presenter.toggleFavorite.
 */
package com.peldavik.kiwari.appmaster.ui.searchcontact;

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
import android.view.inputmethod.InputMethodManager;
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

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.ContactCategory;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.main.contact.ContactDialog;
import com.peldavik.kiwari.appmaster.ui.official.OfficialAccountActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.tracker.Tracker;

import java.util.List;

import timber.log.Timber;

public class SearchContactActivity extends AppCompatActivity implements SearchContactMvpView, SearchContactAdapter.SearchContactListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_contacts)
    RecyclerView rvContacts;
    @BindView(R.id.rl_no_results)
    RelativeLayout rlNoResults;
    @BindView(R.id.rl_search_contact)
    RelativeLayout rlSearchContact;
    @BindView(R.id.tv_no_results)
    TextView tvNoResults;

    SearchContactAdapter adapter;

    private ProgressDialog progressDialog;
    private SearchContactPresenter presenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        unbinder = ButterKnife.bind(this);
        initProgress();
        // The progress dialog exists before the presenter is attached, because showLoading and
        // dismissLoading use it.
        initPresenter();
        initView();
    }

    private void initProgress() {
        progressDialog = new ProgressDialog(this);
        // The back key cannot dismiss the dialog; in this class only dismissLoading closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvContacts.setLayoutManager(layoutManager);

        // The activity acts as both the adapter's context and its click listener.
        adapter = new SearchContactAdapter(this, this);
        rvContacts.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            // Bound to the main looper, so the delayed no-results check runs on the UI thread,
            // where it touches views.
            private final Handler handler = new Handler(Looper.getMainLooper());
            Runnable workRunnable;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Filters on the text as it stood before the edit, lowercased and trimmed.
                String text = etSearch.getText().toString().toLowerCase().trim();
                adapter.getFilter().filter(text);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on the new text exactly as typed.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change cancels the pending check and reposts it 50 ms later, so only the
                // latest text reaches updateNoResults, once the filter has published.
                handler.removeCallbacks(workRunnable);
                // The filter listener receives a count, but updateNoResults reads the adapter's
                // own item count instead.
                workRunnable = () -> adapter.getFilter().filter(editable.toString(),
                        count -> updateNoResults(editable.toString()));
                handler.postDelayed(workRunnable, 50 /*delay*/);
                // INVISIBLE rather than GONE, so the clear icon keeps its space in the layout when
                // the field is empty.
                ivClear.setVisibility(editable.toString().equals("") ? View.INVISIBLE : View.VISIBLE);
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // event is null when the action comes from an IME button, so only an Enter key event
            // hides the keyboard here.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                AndroidUtil.hideKeyboard(SearchContactActivity.this, v);
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        });
    }

    /**
     * The message always includes the query, but the panel shows only when the adapter holds zero
     * items. For example, a query with no matches makes it visible, and any match hides it.
     */
    final void updateNoResults(String query) {
        int listSize = adapter.getItemCount();
        String filter = getString(R.string.txt_no_results, query);
        tvNoResults.setText(filter);
        rlNoResults.setVisibility(listSize == 0 ? View.VISIBLE : View.GONE);
    }

    private void initPresenter() {
        // The DataManager is built from the app's singleton service, preferences and Realm
        // helpers.
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(),
                RealmHelper.getInstance());
        presenter = new SearchContactPresenter(dataManager);
        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("onStart");
        // Runs each time the activity becomes visible, so returning to this screen reloads the
        // contacts.
        presenter.getContacts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        presenter.detachView();
    }

    @Override
    public void showContacts(List<User> listContacts) {
        adapter.setUsers(listContacts);
        // A full refresh, because the whole user list has just been replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyContact() {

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
    public void showToast(String message) {
        AndroidUtil.toast(this, message);
    }

    @Override
    public void onClickLContact(User user) {
        // category 1 is the user's own profile, category 3 an official account
        if (user.getContactCategory() == ContactCategory.PROFILE) {
            Tracker.track("click-own-profile");
            startActivity(new Intent(SearchContactActivity.this, ProfileActivity.class));
        } else if (user.getContactCategory() == ContactCategory.OFFICIAL) {
            startActivity(new Intent(this, OfficialAccountActivity.class));
        } else {
            // First-tap tracking applies only to regular contacts, not to the profile or official
            // rows.
            trackFirstTime();
            ContactDialog.newInstance(user).show(getSupportFragmentManager(), "contact_dialog");
        }
    }

    @Override
    public void onPhotoClicked(User user) {
        // A photo tap opens the dialog only for regular contacts; profile and official rows ignore
        // it.
        if (user.getContactCategory() != ContactCategory.OFFICIAL && user.getContactCategory() != ContactCategory.PROFILE) {
            ContactDialog.newInstance(user).show(getSupportFragmentManager(), "contact_dialog");
        }
    }

    @Override
    public void onClickFavorite(User user) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is taking text, before the favorite
        // toggle.
        if (imm.isAcceptingText()) AndroidUtil.hideKeyboard(this, rlSearchContact);
        presenter.toggleFavorite(user);
    }

    private void trackFirstTime() {
        if (PreferencesHelper.getInstance().isFirstimeClickContact()) {
            Tracker.track("click-contact-first-time");
            // Clearing the flag makes the first-time event fire at most once while the preference
            // stays false.
            PreferencesHelper.getInstance().setFirstimeClickContact(false);
        }
    }

    @OnClick(R.id.iv_back)
    public void setBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_clear)
    public void setClear() {
        // Emptying the field fires the text watcher, which refilters, hides the clear icon and
        // reruns the no-results check.
        etSearch.setText(null);
        etSearch.setText(null);
    }
}
