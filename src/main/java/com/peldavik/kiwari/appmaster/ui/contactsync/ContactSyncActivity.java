/*
 * Asks for permission to read contacts, reads every phone entry from the device contacts, and
 * passes the list to a presenter that uploads it and then picks the next screen. onCreate binds
 * the views, builds the presenter and attaches itself as its view, and only then requests the
 * permission, because the grant callback calls the presenter. A grant shows the progress state and
 * starts the sync. A denial or a presenter error shows a message with a retry button, which
 * requests the permission again. The presenter moves on through startMainActivity or
 * startProfileActivity, and both finish this activity.
 */
package com.peldavik.kiwari.appmaster.ui.contactsync;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.PhoneContact;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class ContactSyncActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks,
        ContactSyncMvpView {


    /**
     * Set once in initPresenter. Every sync and navigation request goes through it.
     */
    protected ContactSyncPresenter presenter;

    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.btn_retry)
    Button btnRetry;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sync);

        // Views must be bound before any callback that writes to tvDescription, progressBar or
        // btnRetry runs.
        ButterKnife.bind(this);
        initPresenter();
        // This has to come after initPresenter, since a grant calls presenter.syncContacts.
        showReadContactsPermission();

        // Runs separately from the permission flow; the presenter ignores the response and only
        // logs failures.
        presenter.getMeFeatures();
    }


    protected void initPresenter() {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
        RealmHelper realmHelper = RealmHelper.getInstance();
        // Each call builds a new DataManager over the shared Retrofit, preferences and Realm
        // instances.
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), preferencesHelper, realmHelper);
        presenter = new ContactSyncPresenter(dataManager);
        presenter.attachView(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    protected void showReadContactsPermission() {
        // Request code 1 is the only one this screen uses, and the callbacks ignore it. The
        // denied-text string also serves as the rationale shown before asking again.
        EasyPermissions.requestPermissions(this,
                getResources().getString(R.string.txt_sync_denied), android.R.string.ok,
                android.R.string.cancel, 1, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Adds one PhoneContact per row of the phone-number table, so a contact with two numbers
     * yields two entries, each normalized by AndroidUtil. An exception during the query or the
     * reads ends the scan, and the method returns whatever was collected so far, which may be an
     * empty list.
     */
    private List<PhoneContact> getContactPhoneNumbers() {
        List<PhoneContact> phoneNumbers = new ArrayList<>();

        try {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            };

            // With no selection or sort order, every phone row comes back in provider order. A
            // null cursor gives an empty list.
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            Timber.d("Contacts...");
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves the position after the last row, so the
                // loop body never runs.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phoneNumbers.add(new PhoneContact(AndroidUtil.normalizePhoneNumber(number), name));
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception ex) {

        }

        return phoneNumbers;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Shows the granted message with the progress bar while the upload runs, and hides the
        // retry button.
        toggleLayout(getString(R.string.txt_sync_granted), false);
        presenter.syncContacts(getContactPhoneNumbers());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Hides the progress bar and shows the retry button, relabelled for asking for the
        // permission again.
        toggleLayout(getString(R.string.txt_sync_denied), true);
        btnRetry.setText("Grant Permission");
    }

    @OnClick(R.id.btn_retry)
    public void continueRetrySync() {
        // Used after both a denial and a sync error. When the permission is already held,
        // EasyPermissions goes straight to onPermissionsGranted, which restarts the sync.
        showReadContactsPermission();
    }

    @Override
    public void syncContacts() {
        presenter.syncContacts(getContactPhoneNumbers());
    }

    @Override
    public void startMainActivity() {
        // The target class is read from a static field on the application class. finish removes
        // this screen from the back stack.
        Intent intent = new Intent(ContactSyncActivity.this, KiwariMasterApp.mainActivityClass);
        startActivity(intent);
        finish();
    }

    @Override
    public void startProfileActivity() {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError() {
        // Fixed error text, shown with the retry button.
        toggleLayout("Terjadi Kesalahan. Coba dalam beberapa saat lagi.", true);
        btnRetry.setText("Retry");
    }

    /**
     * Switches between the working state (progress bar, no button) and the stopped state (button,
     * no progress bar), so the two are never visible together. For example, toggleLayout(msg,
     * true) sets the progress bar to GONE and the button to VISIBLE.
     */
    private void toggleLayout(String Message, boolean showRetryButton) {
        tvDescription.setText(Message);
        progressBar.setVisibility(showRetryButton ? View.GONE : View.VISIBLE);
        btnRetry.setVisibility(showRetryButton ? View.VISIBLE : View.GONE);
    }
}
