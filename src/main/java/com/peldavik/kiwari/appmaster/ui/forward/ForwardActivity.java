/*
 * Lets the user pick a chatroom or contact as the target for forwarding a list of comments.
 * generateIntent packs the comments into the intent, and onCreate binds the views, builds the
 * presenter and reads the comments back out. onStart creates a fresh adapter and asks the
 * presenter to load targets, which arrive through showForwardableObjects. The search box narrows
 * the list through the adapter's Filter, with a delayed check that shows the no-results panel. A
 * row tap comes back from the view holder to one of the onItemClicked overloads, which opens the
 * chat with the comments attached.
 */
package com.peldavik.kiwari.appmaster.ui.forward;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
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
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class ForwardActivity extends AppCompatActivity implements ForwardMvpView {

    /**
     * The single key used both by generateIntent to write the comments and by
     * resolveForwardComments to read them.
     */
    private static final String EXTRA_FORWARD_COMMENTS = "extra_forward_comments";

    @BindView(R.id.rv_chatrooms) RecyclerView rvChatrooms;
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

    private ForwadPresenter presenter;
    private ProgressDialog progressDialog;

    private List<PeldavikComment> forwardComments;

    ForwardAdapter adapter;

    public static Intent generateIntent(Context context, List<PeldavikComment> comments) {
        Intent intent = new Intent(context, ForwardActivity.class);
        // The cast requires callers to pass an actual ArrayList; any other List implementation
        // fails here with a ClassCastException.
        intent.putParcelableArrayListExtra(EXTRA_FORWARD_COMMENTS, (ArrayList<? extends Parcelable>) comments);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);

        ButterKnife.bind(this);
        initPresenter();
        resolveForwardComments();

        initView();
    }

    private void initView() {
        etSearch.addTextChangedListener(new TextWatcher() {
            // Bound to the main looper, so the delayed runnable runs on the UI thread and can
            // touch views and the adapter.
            Handler handler = new Handler(Looper.getMainLooper());
            // Remembers the pending runnable so the next edit can cancel it.
            Runnable workRunnable;

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                // Runs before the edit is applied, so this filters by the box's previous text,
                // lowercased and trimmed.
                String query = etSearch.getText().toString().toLowerCase().trim();
                adapter.getFilter().filter(query);
            }
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Filters again with the new raw text; performFiltering lowercases it, so no
                // trimming or lowercasing is needed here.
                adapter.getFilter().filter(text);
                tvNoResults.setText(getString(R.string.txt_no_results, text));
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Cancels the pending check, so only the last edit in a 50 ms window runs updateNoResults.
                // For example, typing "ab" within 40 ms runs it once, with "ab".
                handler.removeCallbacks(workRunnable);
                workRunnable = () -> adapter.getFilter().filter(editable.toString(),
                        count -> updateNoResults(editable.toString()));
                // updateNoResults reads the item count once the filter has published.
                handler.postDelayed(workRunnable, (long) 50);
                // INVISIBLE rather than GONE keeps the clear icon's space in the layout, so the
                // search field does not shift when text appears.
                ivClear.setVisibility(editable.toString().equals("")? View.INVISIBLE:View.VISIBLE);
            }
        });

        final ForwardActivity activity = this;

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only key events for Enter hide the keyboard; IME actions that come with a null event
            // pass through, and returning false lets the default editor action run in both cases.
            if (event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                AndroidUtil.hideKeyboard(activity, v);
            }
            return false;
        });
    }

    /**
     * getItemCount reflects the filtered list, so the panel shows exactly when nothing matched;
     * for example, a query of "zz" that matches no names gives a count of 0 and a visible panel.
     */
    final void updateNoResults(final String query) {
        int count = adapter.getItemCount();
        tvNoResults.setText(getString(R.string.txt_no_results, query));
        rlNoResults.setVisibility(count == 0? View.VISIBLE:View.GONE);
    }

    private void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());

        presenter = new ForwadPresenter(dataManager);
        presenter.attachView(this);
    }

    protected void resolveForwardComments() {
        // Without the extra, forwardComments stays null and is passed to the navigator as null.
        if (getIntent().hasExtra(EXTRA_FORWARD_COMMENTS)) {
            forwardComments = getIntent().getParcelableArrayListExtra(EXTRA_FORWARD_COMMENTS);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvChatrooms.setLayoutManager(linearLayoutManager);
        // A new adapter is created on every start, so coming back to this screen reloads the
        // targets and drops any filter the old adapter had applied.
        adapter = new ForwardAdapter(this);
        rvChatrooms.setAdapter(adapter);
        presenter.getChatrooms();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showForwardableObjects(List<RealmObject> forwardableObjects) {
        // This sets both the original and the filtered list, so the full list is shown even when
        // the search box holds text, until the next edit filters again.
        adapter.setForwardableObjectsFilter(forwardableObjects);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyForwardableObjects() {
    }

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused, so repeated calls show the same instance.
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
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both overloads attach the same forwarded comments and parent class; one opens an existing
     * chatroom and the other starts a chat with a user.
     */
    public void onItemClicked(Chatroom chatroom) {
        ChatRoomNavigator.openChatRoom(this, chatroom)
                .withForwardComments(forwardComments)
                .withParentClass(KiwariMasterApp.mainActivityClass)
                .setAutoSendExtra(false)
                .start();
    }

    public void onItemClicked(User user) {
        ChatRoomNavigator.startChatWith(this, user)
                .withForwardComments(forwardComments)
                .withParentClass(KiwariMasterApp.mainActivityClass)
                .setAutoSendExtra(false)
                .start();
    }

    @OnClick(R.id.ivBack)
    public void setBack() {
        finish();
    }

    @OnClick(R.id.ivClear)
    public void setClear() {
        // Clearing the text fires the TextWatcher, which resets the filter to an empty query and
        // hides the clear icon.
        etSearch.setText(null);
        etSearch.setText(null);
    }
}
