/*
 * Watches the device contact store and, while a user is logged in, sends phone contacts not yet
 * known locally to the server. Each change compares the device contact count with the count last
 * saved in PreferencesHelper, and only growth triggers a sync. The sync list is built by reading
 * every phone row from the contacts provider and removing the non-official contacts stored in
 * RealmHelper, and DataManager.syncContacts then sends it.
 */
package com.peldavik.kiwari.appmaster.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;

import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.PhoneContact;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ContactObserver extends ContentObserver {
    private static final String TAG = ContactObserver.class.getSimpleName();
    private Context mContext;

    public ContactObserver(Handler handler, Context context) {
        super(handler);

        mContext = context;
    }

    /**
     * Older callback without a URI; it forwards a null URI so both callbacks run the same logic.
     */
    @Override
    public void onChange(boolean selfChange) {
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // When no user is logged in, nothing happens, and the saved count is not updated either.
        if (PreferencesHelper.getInstance().getLoggedInStatus()){
            Log.d(TAG, "onChange Contact Observer");
            int oldContactCount = PreferencesHelper.getInstance().getContactCount();
            int newContactCount = AndroidUtil.getContactCount(mContext);

            if (newContactCount > oldContactCount) { //new contact not my contact add
                Log.d(TAG, "oldContactCount : " + oldContactCount);
                Log.d(TAG, "newContactCount : " + newContactCount);
                // The count is saved before syncing, so a sync that fails is not retried on a
                // later change unless the count grows again. Example: saved 10 and device 12 gives
                // 12 saved, then a sync.
                PreferencesHelper.getInstance().saveContactCount(newContactCount);
                if (getNonMyContacts().size()>0){
                    DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),PreferencesHelper.getInstance(), RealmHelper.getInstance());
                    // The returned users are ignored and errors are only printed; observeOn only
                    // moves these callbacks to the main thread.
                    dataManager.syncContacts(getNonMyContacts())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(users -> {
                            }, Throwable::printStackTrace);
                }
            } else { //new contact delete from me
                // A smaller or unchanged count just overwrites the stored one, with no server
                // call; for example, saved 10 and device 9 stores 9.
                PreferencesHelper.getInstance().saveContactCount(AndroidUtil.getContactCount(mContext));
            }
        }

    }

    private List<PhoneContact> getContactPhoneNumbers() {
        ContentResolver contentResolver;
        Cursor cursor = null;
        String name;
        String phoneNumber;
        List<PhoneContact> contacts = new ArrayList<>();
        // Any exception ends the read, the rows gathered before it are still returned, and the
        // finally block closes the cursor.
        try {
            contentResolver = mContext.getContentResolver();
            // The projection asks only for number and display name, and a null selection returns
            // every phone row, so a contact with two numbers gives two entries.
            cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    null,
                    null, null);

            Timber.d("Contacts...");
            // iterate through each matching contact
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves the position after the last row, so the
                // loop body never runs.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phoneNumber = AndroidUtil.normalizePhoneNumber(phoneNumber);
                    // Each row becomes one PhoneContact that holds the number after AndroidUtil
                    // normalizes it, together with the display name.
                    contacts.add(new PhoneContact(phoneNumber, name));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return contacts;
    }

    private List<PhoneContact> getNonMyContacts(){
        List<PhoneContact> nonMyContact = new ArrayList<>();
        // Stored non-official users are turned into PhoneContact objects so that removeAll can
        // compare both lists with PhoneContact.equals.
        List<User> myNonOfficialContact = RealmHelper.getInstance().getAllNonOfficialContacts();
        List<PhoneContact> allContacts = getContactPhoneNumbers();
        List<PhoneContact> myNonOfficialContacts = new ArrayList<>();
        List<PhoneContact> allPhoneContacts = new ArrayList<>();

        for (User user : myNonOfficialContact){
            myNonOfficialContacts.add(new PhoneContact(user.getPhoneNumber(), user.getFullname()));
        }
        for (PhoneContact contact : allContacts){
            allPhoneContacts.add(new PhoneContact(contact.getPhone_number(),contact.getContact_name()));
        }
        // This drops each device entry that equals some stored contact, and the remaining entries
        // are returned as the list to sync.
        allPhoneContacts.removeAll(myNonOfficialContacts);
        for (PhoneContact contacts : allPhoneContacts){
            nonMyContact.add(contacts);
        }
        return nonMyContact;
    }
}
