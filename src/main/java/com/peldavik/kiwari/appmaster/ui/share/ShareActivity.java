/*
 * Lets the user pick a chatroom or contact to receive content that another app shared into this
 * one. onCreate sends logged-out users to sign-in, then builds the presenter, reads the shared
 * text or stream URIs from the intent, and wires the search box. onStart creates a fresh adapter
 * and asks the presenter for chatrooms and contacts, which come back through showShareableObjects.
 * Typing in the search box runs the adapter's filter and toggles the no-results panel. Tapping a
 * row calls one of the two onItemClicked overloads, which copy each shared URI to a file and open
 * the chat with the text and files attached.
 */
package com.peldavik.kiwari.appmaster.ui.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.FileUtil;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;

import io.realm.RealmObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends AppCompatActivity implements ShareMvpView {

    @BindView(R.id.rv_chatrooms)
    RecyclerView rvChatrooms;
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

    private ProgressDialog progressDialog;
    private SharePresenter presenter;

    /**
     * Set only for an ACTION_SEND of type text/plain; otherwise it stays null and is passed to the
     * chat as null.
     */
    private String extraShareText;
    /**
     * Stream URIs to attach. It stays null for unrecognised actions and for a text/plain multiple
     * send, and then no files are attached.
     */
    private List<Uri> extraShareFiles;
    /**
     * A new instance replaces this on every onStart, so the search listeners reach the current
     * adapter through this field.
     */
    ShareAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login check runs before the layout is set. A logged-out user gets the sign-in
        // screen, started in a new cleared task.
        if (!PreferencesHelper.getInstance().getLoggedInStatus()) {
            showSignInAcitivty();
            finish();
        }
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        // The presenter must exist before onStart calls getChatrooms, and the intent must be read
        // before any row can be tapped.
        initPresenter();
        handleIntent();
        initView();
    }
    private void initView() {
        etSearch.addTextChangedListener(new TextWatcher() {
            // Uses a main-looper handler so the delayed filter check runs on the UI thread and can
            // change views.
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
                // The message text changes on every keystroke, but only updateNoResults changes
                // the panel's visibility, after the debounce.
                tvNoResults.setText(getString(R.string.txt_no_results, s));
            }

            // Debounce. Each change cancels the pending check and schedules a new one 50 ms later,
            // so the no-results check runs once typing pauses, when the filter has published.
            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(workRunnable);
                workRunnable = () -> adapter.getFilter().filter(s.toString(),
                        count -> updateNoResults(s.toString()));
                handler.postDelayed(workRunnable, 50);
                ivClear.setVisibility(s.toString().equals("") ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // Returning false keeps the default editor-action handling. The keyboard is hidden only
        // when the event is an Enter key press.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                AndroidUtil.hideKeyboard(this, v);
            }
            return false;
        });
    }
    /**
     * Reads the count after the filter has published its results. For example, a query "zz" that
     * matches nothing gives a count of 0 and shows the panel; any match hides it.
     */
    final void updateNoResults(String query){
        int count = adapter.getItemCount();
        tvNoResults.setText(getString(R.string.txt_no_results, query));
        rlNoResults.setVisibility(count!=0 ? View.GONE:View.VISIBLE);
    }
    private void handleIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // For ACTION_SEND with text/plain, both the text and any single stream are kept; for other
        // types only the stream is kept.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                extraShareText = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
            extraShareFiles = new ArrayList<>();
            // A text share may come without a stream.
            if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) extraShareFiles.add(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            // For ACTION_SEND_MULTIPLE, only non-text types take the URI list; a text/plain
            // multiple send leaves both extras null.
            if (!"text/plain".equals(type)) {
                extraShareFiles = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }
        }
    }

    private void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(),
                RealmHelper.getInstance());
        presenter = new SharePresenter(dataManager);
        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The layout manager and adapter are rebuilt on every start, so returning to the screen
        // reloads the list and drops the earlier filter result.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvChatrooms.setLayoutManager(layoutManager);
        adapter = new ShareAdapter(this);
        rvChatrooms.setAdapter(adapter);
        presenter.getChatrooms();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter cancel its subscription, so no results reach the activity
        // after it is destroyed.
        presenter.detachView();
    }

    @Override
    public void showShareableObjects(List<RealmObject> shareableObjects) {
        // The same list becomes both the original and the filtered list, so every item shows until
        // the next filter run.
        adapter.setShareableObjectsFiltered(shareableObjects);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // The dialog is created on the first call and reused on later calls.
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
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmptyShareableObjects() {

    }

    /**
     * Copies each shared URI through FileUtil before navigating. If any copy throws IOException,
     * no chat opens and a toast is shown instead.
     */
    public void onItemClicked(Chatroom chatroom) {
        try {
            List<File> shareFiles = new ArrayList<>();
            if (extraShareFiles != null) {
                for (Uri uri : extraShareFiles) {
                    shareFiles.add(FileUtil.shareFrom(uri));
                }
            }
            ChatRoomNavigator.openChatRoom(this, chatroom)
                    .withShareText(extraShareText)
                    .withShareFiles(shareFiles)
                    .withParentClass(KiwariMasterApp.mainActivityClass)
                    .setAutoSendExtra(false)
                    .start();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("Could not read the shared file");
        }
    }

    // on item clicked - start a new chat
    public void onItemClicked(User user) {
        // Uses the same file conversion and error path as the chatroom overload, but starts a chat
        // with the contact through startChatWith.
        try {
            List<File> shareFiles = new ArrayList<>();
            if (extraShareFiles != null) {
                for (Uri uri : extraShareFiles) {
                    shareFiles.add(FileUtil.shareFrom(uri));
                }
            }
            ChatRoomNavigator.startChatWith(this, user)
                    .withShareText(extraShareText)
                    .withShareFiles(shareFiles)
                    .withParentClass(KiwariMasterApp.mainActivityClass)
                    .setAutoSendExtra(false)
                    .start();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("Could not read the shared file");
        }
    }

    @OnClick(R.id.ivBack)
    public void setBack() {
        finish();
    }

    @OnClick(R.id.ivClear)
    public void setClear() {

        // Clearing the text fires the watcher, which hides the clear icon and re-runs the filter
        // with an empty query, so the full list comes back.
        etSearch.setText(null);
        etSearch.setText(null);
    }
    /*
     * Go to the sign-in screen
     */
    private void showSignInAcitivty() {
        Intent signInIntent = new Intent(this, QismeAuthActivity.class);
        // CLEAR_TASK with NEW_TASK replaces the current task, so pressing back does not return to
        // the share screen.
        signInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(signInIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
