/*
 * Search screen where the user types a phone number or an email, chosen by
 * SpecificAppConfig.SIGN_IN_METHOD, to find a contact and add it. onCreate binds views with
 * ButterKnife, adapts the input field to the configured method, and attaches a
 * ContactSearchPresenter with this activity as its ContactSearchMvpView; onDestroy detaches it. A
 * search validates the input and hands it to the presenter, which calls back with showLoading,
 * showBot or showContactNotFound, showToast and dismissLoading. The add button asks the presenter
 * to add the last found contact, and on success startMainActivity replaces the task.
 */
package com.peldavik.kiwari.appmaster.ui.contactsearch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SignInMethod;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.CountryCode;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.CountryCodeUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

public class ContactSearchActivity extends AppCompatActivity implements ContactSearchMvpView {

  @BindView(R.id.layout_country_code)
  LinearLayout layoutCountryCode;
  @BindView(R.id.tv_country_code)
  TextView tvCountryCode;
  @BindView(R.id.et_contact_input)
  EditText etContactInput;
  @BindView(R.id.iv_search)
  ImageView ivSearch;
  @BindView(R.id.layout_not_found)
  LinearLayout layoutNotFound;
  @BindView(R.id.layout_contact)
  LinearLayout layoutContact;
  @BindView(R.id.iv_photo)
  ImageView ivPhoto;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  private ProgressDialog progressDialog;
  private ContactSearchPresenter presenter;

  /**
   * Uppercased ISO country code. It is first taken from the SIM in onStart and later replaced by
   * the dialog choice. It selects both the dial prefix and the preselected dialog row.
   */
  private String countryCodeString;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_search);
    // Binding must come before initView, because the view fields stay null until bound.
    ButterKnife.bind(this);

    initView();
    initPresenter();
  }

  private void initView() {
    initToolbar();
    // 1 = sign in by phone number, 2 = sign in by email
    switch (SpecificAppConfig.SIGN_IN_METHOD) {
      case SignInMethod.PHONE_NUMBER:
        layoutCountryCode.setVisibility(View.VISIBLE);
        etContactInput.setHint("Phone Number");
        etContactInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        break;
      case SignInMethod.EMAIL:
        layoutCountryCode.setVisibility(View.GONE);
        etContactInput.setHint("Email");
        etContactInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        break;
    }
  }

  private void initToolbar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(R.string.txt_search_contact);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_primary_green_24dp);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up arrow behaves like the back button.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void initPresenter() {
    DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
        PreferencesHelper.getInstance(),
        RealmHelper.getInstance());
    presenter = new ContactSearchPresenter(dataManager);
    presenter.attachView(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    // onStart runs on every restart of the screen, so a country picked in the dialog is replaced
    // by the SIM country whenever the activity comes back.
    countryCodeString = telephonyManager.getSimCountryIso().toUpperCase();
    tvCountryCode.setText(CountryCodeUtil.findPrefixPhoneNumber(countryCodeString));

    // Pressing the keyboard's search action runs the same path as the search icon.
    etContactInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        searchContact();
      }
      // Returning false does not mark the action as consumed, so the default handling still runs.
      return false;
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.detachView();
  }

  @OnClick(R.id.tv_country_code)
  public void selectCountryCode() {
    // The dialog preselects the row for the current code. Picking a row updates both the stored
    // code and the shown prefix, then closes the dialog.
    new AlertDialog.Builder(this)
        .setSingleChoiceItems(CountryCodeUtil.getAll(),
            CountryCodeUtil.findPosition(countryCodeString),
            (dialog, which) -> {
              CountryCode countryCode = CountryCodeUtil.getCountryCode(which);
              countryCodeString = countryCode.getCode();
              tvCountryCode.setText(countryCode.getPrefixPhoneNumber());
              dialog.dismiss();
            })
        .show();
  }

  @OnClick(R.id.iv_search)
  public void searchContact() {
    closeSoftKeyboard();
    // The prefix is prepended unchanged: prefix "+1" with input "5550100" sends "+15550100" to the
    // presenter.
    String countryCode = CountryCodeUtil.findPrefixPhoneNumber(countryCodeString);
    // Trimming stops leading or trailing spaces from failing the pattern check.
    String inputString = etContactInput.getText().toString().trim();
    switch (SpecificAppConfig.SIGN_IN_METHOD) {
      case SignInMethod.PHONE_NUMBER:
        // Patterns.PHONE checks only the typed number, not the prefix.
        if (Patterns.PHONE.matcher(inputString).matches()) {
          presenter.searchContactByPhone(countryCode + inputString);
        } else {
          // On invalid input the field shows an error and takes focus, and no request is made.
          etContactInput.setError("Please insert a valid phone number!");
          etContactInput.requestFocus();
        }
        break;
      case SignInMethod.EMAIL:
        if (Patterns.EMAIL_ADDRESS.matcher(inputString).matches()) {
          presenter.searchContactByEmail(inputString);
        } else {
          etContactInput.setError("Please insert a valid email!");
          etContactInput.requestFocus();
        }
        break;
    }
  }

  private void closeSoftKeyboard() {
    // getCurrentFocus returns null when nothing has focus, and then there is no keyboard to hide.
    View view = getCurrentFocus();
    if (view != null) {
      InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  @OnClick(R.id.btn_add)
  public void addContact() {
    // The presenter adds the contact id it remembered from the last successful search.
    presenter.addContact();
  }

  @Override
  public void startMainActivity() {
    Intent intent = new Intent(this, KiwariMasterApp.mainActivityClass);
    // CLEAR_TASK with NEW_TASK removes this screen and everything below it, so the main activity
    // becomes the only entry in the task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  public void showLoading() {
    // The dialog is created on first use and reused after that.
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
  public void showBot(User user) {
    // Loads the avatar with a person placeholder, no animation and center crop.
    Nirmana.getInstance().get().
        setDefaultRequestOptions(
            new RequestOptions()
                .placeholder(R.drawable.ic_person_white_24dp)
                .dontAnimate()
                .centerCrop())
        .load(user.getAvatarUrl())
        .into(ivPhoto);
    tvName.setText(user.getFullname());
    // The found and not-found layouts are always toggled as a pair, so only one is visible.
    layoutNotFound.setVisibility(View.GONE);
    layoutContact.setVisibility(View.VISIBLE);
  }

  @Override
  public void showContactNotFound() {
    layoutNotFound.setVisibility(View.VISIBLE);
    layoutContact.setVisibility(View.GONE);
  }

  @Override
  public void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }
}
