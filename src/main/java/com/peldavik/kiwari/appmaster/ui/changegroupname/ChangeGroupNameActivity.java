/*
 * Loads the room from its intent extra, or from saved state, and prefills the current name. A
 * trimmed, non-empty name goes to ChangeGroupNamePresenter, which reports back through the view
 * methods below. The presenter is attached in onCreate and detached in onDestroy. The room is also
 * written into saved state, so a recreated screen still has it.
 */
package com.peldavik.kiwari.appmaster.ui.changegroupname;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.qisme.appmaster.R;

/**
 * Renames a group. The room comes and goes back as Gson JSON under CHAT_ROOM_DATA; a successful
 * rename returns RESULT_OK with the refreshed room.
 */
public class ChangeGroupNameActivity extends AppCompatActivity implements ChangeGroupNameMvpView {

    /**
     * One key serves the incoming extra, the saved state and the result data, so a caller reads
     * the result back with it.
     */
    protected static final String CHAT_ROOM_DATA = "chat_room_data";

    @BindView(R.id.et_group_name)
    EditText etGroupName;

    private Chatroom chatroom;
    private ChangeGroupNamePresenter presenter;
    private ProgressDialog progressDialog;

    public static Intent generateIntent(Context context, Chatroom chatroom) {
        Intent intent = new Intent(context, ChangeGroupNameActivity.class);
        intent.putExtra(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson gives null for a missing extra, and that null is what triggers the saved-state
        // fallback below.
        chatroom = new Gson().fromJson(getIntent().getStringExtra(CHAT_ROOM_DATA), Chatroom.class);
        if (chatroom == null && savedInstanceState != null) {
            chatroom = new Gson().fromJson(savedInstanceState.getString(CHAT_ROOM_DATA), Chatroom.class);
        }
        if (chatroom == null) {
            // With no room, the screen closes before setContentView, so views, dialog and
            // presenter stay unset. onDestroy null-checks the dialog and presenter for this case.
            finish();
            return;
        }
        setContentView(R.layout.activity_change_group_name);
        ButterKnife.bind(this);
        ChatajaCommonUtil.setToolbar(this, getString(R.string.txt_change_group_name));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.txt_pd_please_wait));

        // The screen builds its own DataManager from the shared singletons.
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());
        presenter = new ChangeGroupNamePresenter(dataManager);
        presenter.attachView(this);

        etGroupName.setText(chatroom.getPeldavikRoomName());
        // Places the cursor after the prefilled name; for example, it lands at 7 for "Friends".
        etGroupName.setSelection(etGroupName.getText().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the room across recreation, in addition to the intent extra that onCreate reads
        // first.
        outState.putString(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
    }

    @OnClick(R.id.btn_save)
    public void saveGroupName() {
        // Trimmed first, so a name of only spaces counts as empty: it shows the error instead of
        // reaching the presenter.
        String name = etGroupName.getText().toString().trim();
        if (name.isEmpty()) {
            etGroupName.setError(getString(R.string.txt_group_name_empty));
            etGroupName.requestFocus();
        } else {
            presenter.changeGroupName(chatroom, name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like Back and finishes without setResult, so the caller
            // gets RESULT_CANCELED.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupNameChanged(Chatroom chatroom) {
        Intent resultData = new Intent();
        // This is the room the presenter passes back, not the one the screen loaded.
        resultData.putExtra(CHAT_ROOM_DATA, new Gson().toJson(chatroom));
        setResult(RESULT_OK, resultData);
        finish();
    }
}
