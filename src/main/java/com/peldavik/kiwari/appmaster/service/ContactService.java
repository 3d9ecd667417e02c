/*
 * Started service that keeps a ContactObserver registered on the device contacts, including
 * descendant URIs, for as long as the service lives. It stops itself at creation when
 * READ_CONTACTS is missing, and it offers no binding.
 */
package com.peldavik.kiwari.appmaster.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.annotation.Nullable;

import com.peldavik.kiwari.appmaster.model.ContactObserver;

public class ContactService extends Service {
    private static final String TAG = "ContactService";
    private ContentObserver contactObserver;


    public ContactService() {
        contactObserver = new ContactObserver(new Handler(), this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate Contact Service");
        // The runtime check applies from API 23, and on earlier versions the permission is granted
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy Contact Service");
        // Removes the observer added in onCreate so it stops receiving contact changes.
        getContentResolver().unregisterContentObserver(contactObserver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
