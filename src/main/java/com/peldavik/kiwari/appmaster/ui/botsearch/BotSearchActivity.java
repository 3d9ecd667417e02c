/*
 * Screen for finding a bot by username and adding it with a password. A search goes to
 * BotSearchPresenter, and the results arrive through the BotSearchMvpView callbacks. showBot
 * stores the found user's id and fills the found layout, showBotNotFound swaps in the not-found
 * layout, and startMainActivity ends the flow. The add button sends that stored id and the typed
 * password to the presenter, so adding depends on an earlier successful search. The presenter is
 * attached in onCreate and detached in onDestroy.
 */
package com.peldavik.kiwari.appmaster.ui.botsearch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.ui.ChatajaWebviewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class BotSearchActivity extends AppCompatActivity implements BotSearchMvpView {
    @BindView(R.id.et_username_input)
    EditText etUsernameInput;

    @BindView(R.id.iv_cancel_search)
    ImageView ivCancelSearch;

    @BindView(R.id.layout_not_found)
    LinearLayout layoutNotFound;

    @BindView(R.id.iv_photo)
    CircleImageView ivPhoto;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.btn_add)
    Button btnAdd;

    @BindView(R.id.layout_found)
    LinearLayout layoutFound;

    @BindView(R.id.tv_fullname_bot)
    TextView tvFullnameBot;

    @BindView(R.id.tv_username)
    TextView tvUsername;

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.tv_find_out_bot)
    TextView tvFindOutBot;

    private BotSearchPresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Id of the bot last shown by showBot. It stays null until a search succeeds, and
     * onBtnAddClickedAdd unboxes it, so adding requires a found bot.
     */
    Long contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bot_search);
        // Binding must come before the init calls, because every one of them uses the @BindView
        // fields.
        ButterKnife.bind(this);
        initToolbar();
        initPresenter();
        initEditTextSearch();

        setFindBotText();
    }

    protected void initEditTextSearch(){
        etUsernameInput.requestFocus();
        // The second argument is an action id, here the numeric value of KEYCODE_ENTER. The
        // listener ignores the id and searches on any editor action, and it always consumes the
        // action because searchBotUsername returns true.
        etUsernameInput.setImeActionLabel("Cari", KeyEvent.KEYCODE_ENTER);
        etUsernameInput.setOnEditorActionListener((textView, i, keyEvent) -> searchBotUsername());
        // beforeTextChanged and onTextChanged both run on each edit, so the cancel icon ends up
        // visible after a change only when the text is not empty.
        etUsernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivCancelSearch.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivCancelSearch.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initPresenter(){
        // DataManager is built from the RetrofitService, PreferencesHelper and RealmHelper
        // singletons. The presenter is attached to this activity before any search can be
        // triggered.
        DataManager service = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());
        presenter = new BotSearchPresenter(service);
        presenter.attachView(this);
    }

    @Override
    public void startMainActivity() {
        Toast.makeText(this, getString(R.string.msg_success), Toast.LENGTH_SHORT).show();
        // Finishing after the start removes this screen, so back from the main activity does not
        // return here.
        startActivity(new Intent(this, KiwariMasterApp.mainActivityClass));
        finish();
    }

    @Override
    public void showLoading() {
        // A single dialog is created lazily and reused on later calls instead of a new one being
        // built each time.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the presenter is detached, so no showing dialog is left
        // on a destroyed activity window.
        dismissLoading();
        presenter.detachView();
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showBot(User user) {
        // Kept for onBtnAddClickedAdd, which sends it as an int.
        contactId = user.getId();
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);
        layoutFound.setVisibility(View.VISIBLE);
        layoutNotFound.setVisibility(View.GONE);
        // tvUsername receives the full name and tvFullnameBot receives the phone number.
        tvUsername.setText(user.getFullname());
        tvFullnameBot.setText(user.getPhoneNumber());
    }

    private void closeSoftKeyboard(){

        // Only the focused view's window token can hide the keyboard; if nothing has focus, the
        // call is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showBotNotFound() {
        layoutFound.setVisibility(View.GONE);
        layoutNotFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        ChatajaCommonUtil.showSnackbarToast(msg, coordinatorLayout, this);
    }

    @Override
    public void passwordFailed() {

    }


    /**
     * Setting empty text fires the watcher, which hides the cancel icon.
     */
    @OnClick(R.id.iv_cancel_search)
    public void onIvSearchClicked(){
        etUsernameInput.setText("");
    }

    /**
     * Input is trimmed, so "  " becomes "" with length 0 and takes the error branch. The method
     * returns true in every case so the editor listener consumes the action.
     */
    public boolean searchBotUsername(){
        closeSoftKeyboard();
        String input = etUsernameInput.getText().toString().trim();
        if(input.length() > 0){
            presenter.searchBotName(input);
        }else{
            // Whitespace-only text left the cancel icon visible through the watcher, so it is
            // hidden here together with the error.
            ivCancelSearch.setVisibility(View.GONE);
            etUsernameInput.setError("Mohon periksa inputan Anda!");
            etUsernameInput.requestFocus();
        }

        return true;
    }

    @OnClick(R.id.btn_add)
    public void onBtnAddClickedAdd(){
        closeSoftKeyboard();
        String pass = etPassword.getText().toString().trim();
        if(pass.length() > 0){
            // intValue narrows the stored Long id, so ids outside the int range would wrap.
            presenter.addBot(contactId.intValue(), pass);
        }else{
            etPassword.setError("Please insert a password!");
            etPassword.requestFocus();
        }
    }

    @OnClick(R.id.tv_find_out_bot)
    public void gotoABoutBot(){
        // Opens an in-app web view with a fixed title and the about-bot URL taken from resources.
        startActivity(ChatajaWebviewActivity.generateIntent(this, "Tentang Bot",
                getResources().getString(R.string.link_webview_about_bot)));
    }

    private void initToolbar() {
        ChatajaCommonUtil.setToolbar(this, "Tambah Bot");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setFindBotText() {
        String s = tvFindOutBot.getText().toString();
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.colorQismeAuthHighlight));
        // Colors the text from character 10 to the end. For a 25-character text, characters 10
        // through 24 are highlighted. The text must be at least 10 characters long, or setSpan
        // throws.
        spannableString.setSpan(foregroundColorSpan1, 10, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFindOutBot.setText(spannableString);
    }
}
