/*
 * Serves a fake media store audio list for tests: a query on the internal audio URI returns one
 * row per entry in TITLES. SettingsTest registers it under the media store authority so the
 * ringtone picker has sounds to list. A row's _ID is its 1-based position, TITLE is the title, and
 * TITLE_KEY is the lowercased title. Any other requested column holds the queried URI as a string.
 * Other URIs get an empty cursor, and the write methods throw.
 */
package com.peldavik.kiwari;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The device's notification sounds for tests: the media store's audio, two sounds. */
public class RingtoneProvider extends ContentProvider {
    /**
     * Order sets the ids: Chime is 1 and Ding is 2, which SettingsTest expects as the ".../2" URI.
     */
    static final String[] TITLES = {"Chime", "Ding"};

    @Override
    public boolean onCreate() {
        // Returns true so the provider counts as created.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other URI, such as the external audio one, gets an empty cursor that still has the
        // requested columns.
        if (!uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) return new MatrixCursor(projection);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int id = 1; id <= TITLES.length; id++) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // For id 2 and projection {_id, title, title_key}, the row is {2, "Ding", "ding"}.
                row[i] = column.equals(MediaStore.Audio.Media._ID) ? id
                        : column.equals(MediaStore.Audio.Media.TITLE_KEY) ? TITLES[id - 1].toLowerCase()
                        : column.equals(MediaStore.Audio.Media.TITLE) ? TITLES[id - 1] : uri.toString();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Read-only: insert, delete and update all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
