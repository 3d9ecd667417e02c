/*
 * Lets the user pick participants for a new group. A vertical list shows contacts filtered by the
 * search field, and a horizontal strip shows the picked contacts with a running count. Taps on
 * either list call tagContact or removeTaggedContact on the presenter, and the presenter redraws
 * both lists through showContacts and showTaggedContacts. The next button asks the presenter to
 * submit. When the presenter calls goToAddSubjects with the picked users, the list goes to the
 * subject screen as JSON. The JSON, group name and avatar URL that screen returns are passed back
 * to the presenter.
 */
package com.peldavik.kiwari.appmaster.ui.creategroupparticipants;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.groupaddsubjects.CreateGroupAddSubjectsActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.qisme.appmaster.R;

import java.util.List;

public class CreateGroupAddParticipantsActivity
        extends AppCompatActivity
        implements CreateGroupAddParticipantsMvpView {

    /**
     * Marks the subject-screen result in onActivityResult; results with any other request code are
     * ignored.
     */
    private static final int SUBJECT_GROUP_REQUEST_CODE = 1212;

    @BindView(R.id.rv_contacts)
    RecyclerView rvContacts;
    @BindView(R.id.rv_tagged_contacts)
    RecyclerView rvTaggedContacts;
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
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.tv_participant_count_value)
    TextView tvParticipantsCountValue;

    private TaggedContactAdapter taggedContactAdapter;
    /**
     * Backs the contact list, and its filter narrows that list whenever the search text changes.
     */
    NormalContactAdapter normalContactAdapter;

    private CreateGroupAddParticipantsPresenter presenter;
    /**
     * Created on the first showLoading and reused afterwards. It stays null if loading was never
     * shown, and dismissLoading checks for that.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chataja_group_create);
        ButterKnife.bind(this);

        initPresenter();

        initRvTaggedContacts();
        initRvContacts();

        // Called after both adapters exist, because showContacts and showTaggedContacts write into
        // them.
        presenter.getContacts();
    }

    private void initPresenter() {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
        RealmHelper realmHelper = RealmHelper.getInstance();
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), preferencesHelper, realmHelper);
        presenter = new CreateGroupAddParticipantsPresenter(dataManager);
        presenter.attachView(this);
    }

    private void initRvTaggedContacts() {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTaggedContacts.setLayoutManager(linearLayoutManager);
        taggedContactAdapter = new TaggedContactAdapter(this);
        rvTaggedContacts.setAdapter(taggedContactAdapter);
    }

    private void initRvContacts() {
        final LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContacts.setLayoutManager(linearLayoutManager);
        normalContactAdapter = new NormalContactAdapter(this);
        rvContacts.setAdapter(normalContactAdapter);
        // Each edit filters the contact list up to three times: before the change with the old
        // text, during it with the new text, and after a short delay whose completion callback
        // updates the no-results panel.
        etSearch.addTextChangedListener(new TextWatcher() {
            // Bound to the main looper, so the delayed filter and its panel update run on the UI
            // thread.
            Handler handler = new Handler(Looper.getMainLooper());

            Runnable workRunnable;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reads the text as it was before the change, lowercased and trimmed.
                String query = etSearch.getText().toString().toLowerCase().trim();
                normalContactAdapter.getFilter().filter(query);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters with the new text as typed, without trimming.
                normalContactAdapter.getFilter().filter(s);
                tvNoResults.setText(getString(R.string.txt_no_results, s));
                // Text made only of spaces counts as empty, so the clear icon stays hidden.
                ivClear.setVisibility(s.toString().trim().equals("") ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce the no-results update until the filter has run
                handler.removeCallbacks(workRunnable);
                // The filter's completion callback receives a count, but updateNoResults rereads
                // the adapter's item count instead.
                workRunnable = () -> normalContactAdapter.getFilter().filter(editable.toString(),
                        count -> updateNoResults(editable.toString()));

                // With the 50 ms delay, two edits 30 ms apart cancel the first edit's run, so only
                // the last edit filters and updates the panel.
                handler.postDelayed(workRunnable, 50);
            }
        });
        etSearch.setOnEditorActionListener((view, actionId, event) -> {
            // IME actions that arrive without a key event are ignored. Returning false lets the
            // default editor action still run.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                AndroidUtil.hideKeyboard(CreateGroupAddParticipantsActivity.this, view);
            }
            return false;
        });
    }

    /**
     * Shows the no-results panel only when the filtered adapter has zero items. For example, a
     * search for "zz" with no match shows the panel with "zz" in its text.
     */
    final void updateNoResults(String query) {
        final int contacts = normalContactAdapter.getItemCount();
        tvNoResults.setText(getString(R.string.txt_no_results, query));
        rlNoResults.setVisibility(contacts == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's reference to this view, then closes any open progress dialog.
        presenter.detachView();
        dismissLoading();
    }

    public void onNormalContactClicked(User userChataja) {
        presenter.tagContact(userChataja);
    }

    public void onTaggedContactClicked(User userChataja) {
        presenter.removeTaggedContact(userChataja);
    }

    @OnClick(R.id.fab_next)
    public void goToAddSubjects() {
        // Nothing moves to the next screen here; that happens when the presenter calls
        // goToAddSubjects(List).
        presenter.submitTaggedContacts();
    }

    @Override
    public void showContacts(List<User> users) {
        normalContactAdapter.setUsersFilter(users);
        normalContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyContact() {

    }

    @Override
    public void showTaggedContacts(List<User> users) {
        taggedContactAdapter.setUsers(users);
        taggedContactAdapter.notifyDataSetChanged();
        // Scrolls to the last item in the picked strip.
        rvTaggedContacts.scrollToPosition(users.size() - 1);
        // The label shows the adapter's count after setUsers; for example, three picks show "3".
        Integer count = taggedContactAdapter.getItemCount();
        tvParticipantsCountValue.setText(count.toString());
    }

    @Override
    public void goToAddSubjects(List<User> users) {
        final Intent intent = new Intent(this, CreateGroupAddSubjectsActivity.class);
        // The picked users travel as a JSON string under tagged_users_json, and onActivityResult
        // reads the result back from the same key.
        String json = new Gson().toJson(users);
        intent.putExtra("tagged_users_json", json);
        startActivityForResult(intent, SUBJECT_GROUP_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results for other request codes, leave the presenter's state
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == SUBJECT_GROUP_REQUEST_CODE) {
            String users = data.getStringExtra("tagged_users_json");
            presenter.setTaggedList(users);
            presenter.setTempGroupName(data.getStringExtra("group_name_temp"));
            presenter.setTempGroupAvatarUrl(data.getStringExtra("group_avatar_url_temp"));
        }
    }

    @Override
    public void showLoading() {
        // Repeated calls show the same dialog again; its message is set only when it is created.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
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
    public void showToast(String message) {
        // On Lollipop and newer, a long snackbar appears in the coordinator layout; older versions
        // show a short toast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.ivBack)
    public void setBack() {
        finish();
    }

    @OnClick(R.id.ivClear)
    public void setClear() {
        etSearch.setText(null);
        etSearch.setText(null);
    }

}
