/*
 * Serves a phone book from a static list through the ContentProvider API, for tests that register
 * it under the contacts authority. Each entry has one id, one name and one number. A query picks
 * entries either by the first selection argument, for the phone-numbers path, or by the uri's last
 * segment, and fills each requested column. Inserts append to the same list and notify contacts
 * observers, so a second query sees the new row.
 */
package com.peldavik.kiwari;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's phone book for tests: contacts (id, name) with one number each, read through
 * ContactsContract's phone numbers (optionally of one contact id) and contact uris; an insert
 * adds one and tells the contacts' observers.
 */
public class PhoneBookProvider extends ContentProvider {
    /**
     * Each entry is {id, name, number}. The list is static, so it outlives provider instances and
     * tests, and callers clear it before use.
     */
    static final List<String[]> ENTRIES = new ArrayList<>();

    /** Adds a contact with one number; returns its contact uri. */
    static Uri add(String name, String number) {
        // Ids are the list size plus one: "1", "2" and so on. They restart at "1" after the list
        // is cleared.
        String id = String.valueOf(ENTRIES.size() + 1);
        ENTRIES.add(new String[]{id, name, number});
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For the phone-numbers path the selection string is ignored, and a contact id is taken
        // from the first argument. A null args array means every entry is returned. For other uris
        // the last segment is the id, e.g. ".../contacts/2" keeps only id "2".
        boolean phones = uri.getPath().startsWith("/data/phones");
        String only = phones ? (selectionArgs == null ? null : selectionArgs[0]) : uri.getLastPathSegment();
        // A null projection falls back to the id, display name and number columns.
        if (projection == null) {
            projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] entry : ENTRIES) {
            if (only != null && !only.equals(entry[0])) continue;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // Any column other than number or display name gets the id. For example,
                // projection {NUMBER, _ID} on entry {"1", n, p} yields the row {p, "1"}.
                row[i] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? entry[2]
                        : column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? entry[1] : entry[0];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri added = add(values.getAsString(ContactsContract.Contacts.DISPLAY_NAME),
                values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // Notifying the contacts uri lets registered observers re-query and see the new entry.
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return added;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Entries can only be added. Deleting or updating throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
