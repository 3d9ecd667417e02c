/*
 * Profile screen for another user. The user arrives as Gson JSON, and the presenter's
 * getInitialData and checkContact fill the detail rows and the add-contact button through the view
 * callbacks. The buttons open a chat, a call or the system contact editor. When the editor returns
 * a saved contact, its numbers go to the presenter, and its name replaces the shown name and
 * becomes the activity result.
 */
package com.peldavik.kiwari.appmaster.ui.contactprofile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.PhoneContact;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainActivity;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's profile: avatar, name, status, phone, gender and age; chat, voice and video
 * call, and saving the user to the phone book. A name saved there is handed back as "name".
 */
public class ContactProfileActivity extends AppCompatActivity implements ContactProfileMvpView {
    private static final String EXTRA_USER = "user_json";
    /**
     * Whether this extra is present decides what the chat button does.
     */
    private static final String EXTRA_ROOM_ID = "peldavik_room_id";
    private static final String EXTRA_ROOM_NAME = "room_name";

    private ContactProfilePresenter presenter;
    private User user;
    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tvStatus;
    private TextView tvPhone;
    private TextView tvGender;
    private TextView tvAge;
    private View btnAddContact;

    public static Intent generateIntent(Context context, User user) {
        Intent intent = new Intent(context, ContactProfileActivity.class);
        // The user travels as JSON text, so no Parcelable or Serializable form is needed.
        intent.putExtra(EXTRA_USER, new Gson().toJson(user));
        return intent;
    }

    /**
     * Opened from a room: "send message" goes back to that room.
     */
    public static Intent generateIntent(Context context, User user, long peldavikRoomId, String roomName) {
        // Built on the plain form, so both intents carry the user JSON.
        Intent intent = generateIntent(context, user);
        intent.putExtra(EXTRA_ROOM_ID, peldavikRoomId);
        intent.putExtra(EXTRA_ROOM_NAME, roomName);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_profile);
        // This must be read before any listener or presenter call uses user. A missing extra
        // leaves user null.
        user = new Gson().fromJson(getIntent().getStringExtra(EXTRA_USER), User.class);
        ChatajaCommonUtil.setToolbar(this, getString(R.string.txt_profile));

        ivPhoto = findViewById(R.id.iv_photo);
        tvName = findViewById(R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        tvPhone = findViewById(R.id.tv_phone);
        tvGender = findViewById(R.id.tv_gender);
        tvAge = findViewById(R.id.tv_age);
        btnAddContact = findViewById(R.id.btn_add_contact);

        // Tapping the avatar opens it full screen, captioned with the user's name.
        ivPhoto.setOnClickListener(v -> startActivity(FullscreenActivity.generateIntent(this,
                user.getAvatarUrl(), user.getFullname())));
        findViewById(R.id.btn_chat).setOnClickListener(v -> openChat());
        findViewById(R.id.btn_call_voice).setOnClickListener(v -> {
            // The call flag is read at click time. When it is off, both call buttons show a
            // coming-soon toast.
            if (SpecificAppConfig.CALL_FEATURE) {
                presenter.startVoiceCall(this);
            } else {
                Toast.makeText(this, R.string.text_comming_soon, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.btn_call_video).setOnClickListener(v -> {
            if (SpecificAppConfig.CALL_FEATURE) {
                presenter.startVideoCall(this);
            } else {
                Toast.makeText(this, R.string.text_comming_soon, Toast.LENGTH_SHORT).show();
            }
        });
        btnAddContact.setOnClickListener(v -> saveToPhoneBook());

        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());
        presenter = new ContactProfilePresenter(dataManager);
        // The presenter needs its view before getInitialData and checkContact, which report back
        // through the show callbacks.
        presenter.attachView(this);
        // Channels and bots show only the name they were opened with.
        tvName.setText(user.getFullname());
        loadAvatar(user.getAvatarUrl());
        presenter.getInitialData(user);
        // checkContact drives showAddContact, which hides the add button for a known contact.
        presenter.checkContact(user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openChat() {
        // When opened from a room, finishing returns to that room instead of stacking a second
        // copy.
        if (getIntent().hasExtra(EXTRA_ROOM_ID)) {
            finish();
        } else {
            // Otherwise a new chat opens with the main activity as its parent, so Up navigation
            // lands there.
            ChatRoomNavigator.startChatWith(this, user)
                    .withParentClass(KiwariMasterApp.mainActivityClass)
                    .start();
        }
    }

    private void saveToPhoneBook() {
        // The insert action opens a contacts app's editor filled with the name and phone. The
        // outcome comes back in onActivityResult under CODE_SAVE_PHONE_BOOK.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, user.getFullname());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, user.getPhoneNumber());
        // Some contact apps return to their own list unless told to finish.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        // Starting the intent with no app to handle it would throw ActivityNotFoundException, so a
        // toast is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, MainActivity.CODE_SAVE_PHONE_BOOK);
        } else {
            Toast.makeText(this, R.string.txt_no_contacts_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the saved contact's name and numbers, sends them to the server and hands the name
     * back to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than a successful save with a contact URI returns early and leaves the
        // screen unchanged.
        if (requestCode != MainActivity.CODE_SAVE_PHONE_BOOK || resultCode != RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        ContentResolver cr = getContentResolver();
        // The first query reads the saved contact's display name and id. The id selects the
        // numbers in the phone query below.
        Cursor cursor = cr.query(data.getData(), new String[]{
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID}, null, null, null);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            String name = cursor.getString(0);
            String contactId = cursor.getString(1);
            List<PhoneContact> contacts = new ArrayList<>();
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            while (phones != null && phones.moveToNext()) {
                // Spaces, dashes and parentheses are stripped, so "+1 (555) 123-4567" becomes
                // "+15551234567". Each number is paired with the saved name.
                contacts.add(new PhoneContact(phones.getString(0).replaceAll("[\\s\\-()]", ""), name));
            }
            if (phones != null) {
                phones.close();
            }
            presenter.addOrUpdateContacts(contacts, contacts);
            // Only a non-empty name replaces the shown name and is returned as the "name" result.
            // With an empty name, no result is set.
            if (!TextUtils.isEmpty(name)) {
                user.setFullname(name);
                showName(name);
                setResult(RESULT_OK, new Intent().putExtra("name", name));
            }
            // The button hides even when no name came back, because the contact now exists in the
            // phone book.
            showAddContact(true);
        }
        cursor.close();
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        // The person icon shows while loading, and centerCrop fills the photo view.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(avatarUrl)
                .into(ivPhoto);
    }

    @Override
    public void showName(String name) {
        tvName.setText(name);
    }

    @Override
    public void showStatus(String status) {
        tvStatus.setText(status);
        // A null or empty status hides the row instead of leaving a blank gap. The phone and
        // gender rows below follow the same rule.
        tvStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        tvPhone.setText(phoneNumber);
        tvPhone.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showGender(String gender) {
        tvGender.setText(gender);
        tvGender.setVisibility(TextUtils.isEmpty(gender) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAge(int age) {
        // age picks the plural form and is also the format argument, so 25 is formatted with "25".
        // An age of 0 or below hides the row.
        tvAge.setText(getResources().getQuantityString(R.plurals.txt_age, age, age));
        tvAge.setVisibility(age > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAddContact(boolean isContact) {
        // A known contact hides the button. Otherwise it is shown.
        btnAddContact.setVisibility(isContact ? View.GONE : View.VISIBLE);
    }
}
