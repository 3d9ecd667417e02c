/*
 * Shows the locally stored contacts in a searchable list, opens a chat when one is tapped, and can
 * start group creation. onCreate binds the views, builds the progress dialog, attaches a presenter
 * backed by a DataManager and sets up the list and search box. onStart then asks the presenter for
 * contacts, which come back through showContacts into the adapter. Typing in the search box drives
 * the adapter's filter, and once a filter run publishes, the visible row count decides whether the
 * no-results panel shows.
 */
package com.peldavik.kiwari.appmaster.ui.selectcontact;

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

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.creategroupparticipants.CreateGroupAddParticipantsActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.qisme.appmaster.R;

import java.util.List;

public class SelectContactActivity extends AppCompatActivity implements SelectContactMvpView {
    @BindView(R.id.rv_contacts)
    RecyclerView rvContacts;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlNoResults)
    RelativeLayout rlNoResults;
    @BindView(R.id.tvNoResults)
    TextView tvNoResults;

    /**
     * Created in initView and read by the text watcher, updateNoResults and showContacts; the
     * presenter reaches it only through showContacts.
     */
    SelectContactAdapter adapter;
    private SelectContactPresenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        // Binding must come before the init calls because initView uses rvContacts, etSearch and
        // ivClear.
        ButterKnife.bind(this);

        initProgress();
        // The presenter is attached here so it already has its view when onStart calls
        // getContacts.
        initPresenter();
        initView();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContacts.setLayoutManager(linearLayoutManager);
        adapter = new SelectContactAdapter(this);
        rvContacts.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            // The handler runs on the main looper so the delayed check can touch views;
            // workRunnable keeps the last scheduled check so the next keystroke can cancel it.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable workRunnable;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String query = etSearch.getText().toString().toLowerCase().trim();
                adapter.getFilter().filter(query);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
                tvNoResults.setText(getString(R.string.txt_no_results, s));
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Every keystroke cancels the pending check and schedules a new one 50 ms later.
                // The rows are counted once the filter has published.
                handler.removeCallbacks(workRunnable);
                // The count passed to the listener is not used; updateNoResults reads the
                // adapter's own item count, which the publish step has already updated.
                workRunnable = () -> adapter.getFilter().filter(s.toString(),
                        count -> updateNoResults(s.toString()));
                handler.postDelayed(workRunnable, 50);
                // INVISIBLE hides the clear icon but keeps its space, so the search box does not
                // shift when the first character is typed.
                ivClear.setVisibility(s.toString().equals("") ? View.INVISIBLE : View.VISIBLE);
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // IME actions can arrive with a null event, so only a real Enter key hides the
            // keyboard; returning false leaves the default action handling in place.
            if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                AndroidUtil.hideKeyboard(this, v);
            }
            return false;
        });
    }

    /**
     * Runs after publishResults has swapped in the filtered rows; for example, the query "zz" with
     * no matching names gives a count of 0, so the panel shows with "zz" in its message.
     */
    final void updateNoResults(String query) {
        int adapterItemCount = adapter.getItemCount();
        tvNoResults.setText(getString(R.string.txt_no_results, query));
        rlNoResults.setVisibility(adapterItemCount != 0 ? View.GONE : View.VISIBLE);
    }

    private void initProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
    }

    private void initPresenter() {
        DataManager dataManager = new DataManager(
                RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(),
                RealmHelper.getInstance()
        );
        presenter = new SelectContactPresenter(dataManager);
        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from a chat reloads the contacts from local storage.
        presenter.getContacts();
    }

    @Override
    public void showContacts(List<User> users) {
        // Replaces both the full and the shown list, so a query still in the box no longer narrows
        // the rows until the next filter run, while the stored highlight query is kept.
        adapter.setUsersFilter(users);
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
    public void showToast(String t) {
        AndroidUtil.toast(this, t);
    }

    /**
     * Called from each row's click listener and passes the app's main activity class as the chat
     * screen's parent.
     */
    public void onItemClicked(User user) {
        ChatRoomNavigator.startChatWith(this, user)
                .withParentClass(KiwariMasterApp.mainActivityClass)
                .start();
    }

    @OnClick(R.id.ivBack)
    public void setBack() {
        finish();
    }

    @OnClick(R.id.ivClear)
    public void setClear() {
        // Emptying the box fires the text watcher, which hides the clear icon and runs the filter
        // again with an empty query.
        etSearch.setText(null);
        etSearch.setText(null);
    }

    @OnClick(R.id.layout_new_group)
    public void createNewGroup() {
        startActivity(new Intent(SelectContactActivity.this, CreateGroupAddParticipantsActivity.class));
        // Runs right after the launch is requested and clears the temporary group name and avatar
        // held in preferences.
        presenter.reset();
    }

}
