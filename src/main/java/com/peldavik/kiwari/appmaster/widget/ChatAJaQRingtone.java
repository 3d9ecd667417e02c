/*
 * Collects dialog settings through chained setters, and show() then hands this object to a
 * PickerDialog fragment that reads those fields directly. Each time the dialog is created it
 * reloads the sound list and checks the row whose Uri text matches currentRingtone. It previews a
 * sound on every tap and stops the preview when the fragment is destroyed. The positive button
 * passes the item at the last checked index to the listener.
 */
package com.peldavik.kiwari.appmaster.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Ringtone picker dialog: lists the device's notification sounds (the default first), plays the
 * one tapped, and hands the chosen one to the listener on the positive button.
 */
public class ChatAJaQRingtone {

    /**
     * Called from the positive button's click handler on the main thread, with the row that was
     * checked last.
     */
    public interface RingtoneListener {
        void onRingtoneSelected(RingtoneItem ringtone);
    }

    /**
     * Pairs a display title with the sound's Uri; the package-private constructor means only this
     * picker creates items.
     */
    public static class RingtoneItem {
        private final String title;
        private final Uri uri;

        RingtoneItem(String title, Uri uri) {
            this.title = title;
            this.uri = uri;
        }

        public String getTitle() {
            return title;
        }

        public Uri getUri() {
            return uri;
        }
    }

    private final Context context;
    private final FragmentManager fragmentManager;
    private String title;
    private String positiveButton;
    private String negativeButton;
    private String currentRingtone;
    private RingtoneListener ringtoneListener;

    public ChatAJaQRingtone(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // These defaults let a caller use show() without any setter; the buttons use the
        // platform's OK and Cancel strings.
        this.title = context.getString(R.string.core_ringtone_title);
        this.positiveButton = context.getString(android.R.string.ok);
        this.negativeButton = context.getString(android.R.string.cancel);
    }

    public ChatAJaQRingtone setTitle(String title) {
        this.title = title;
        return this;
    }

    public ChatAJaQRingtone setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    public ChatAJaQRingtone setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }

    /**
     * The Uri (as text) that starts checked; null checks the default sound.
     */
    public ChatAJaQRingtone setCurrentRingtone(String currentRingtone) {
        // Compared with each item's Uri.toString(), so it must be stored in that same text form.
        this.currentRingtone = currentRingtone;
        return this;
    }

    public ChatAJaQRingtone setRingtoneListener(RingtoneListener ringtoneListener) {
        this.ringtoneListener = ringtoneListener;
        return this;
    }

    public void show() {
        PickerDialog dialog = new PickerDialog();
        // Set before show() so that it exists when onCreateDialog runs; it is a plain field and is
        // not kept in the fragment's saved state.
        dialog.picker = this;
        dialog.show(fragmentManager, "ringtone_picker");
    }

    private List<RingtoneItem> loadRingtones() {
        List<RingtoneItem> items = new ArrayList<>();
        // The default notification sound is always at index 0, which is also the row checked when
        // currentRingtone matches nothing.
        items.add(new RingtoneItem(context.getString(R.string.core_ringtone_default),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // getRingtoneUri reads the cursor's current position, so each Uri is taken inside the loop
        // before the cursor moves on.
        Cursor cursor = ringtoneManager.getCursor();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(new RingtoneItem(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                        ringtoneManager.getRingtoneUri(cursor.getPosition())));
            }
            // Closed once read; the items keep only the copied title and Uri.
            cursor.close();
        }
        return items;
    }

    public static class PickerDialog extends DialogFragment {
        ChatAJaQRingtone picker;
        /**
         * Holds the sound that is previewing so that the next tap or onDestroy can stop it.
         */
        private Ringtone playing;
        /**
         * The row the positive button reports.
         */
        private int checked;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (picker == null) {
                // Recreated by the system without its picker: nothing to show.
                setShowsDialog(false);
                // Allowing state loss avoids an exception when state is already saved; with
                // showsDialog off, the plain dialog returned below is never shown.
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            List<RingtoneItem> items = picker.loadRingtones();
            String[] titles = new String[items.size()];
            // Starts at 0 so that the default row is checked when nothing matches; if several rows
            // match, the last one wins.
            checked = 0;
            for (int i = 0; i < items.size(); i++) {
                titles[i] = items.get(i).getTitle();
                if (items.get(i).getUri().toString().equals(picker.currentRingtone)) {
                    checked = i;
                }
            }
            return new AlertDialog.Builder(requireContext())
                    .setTitle(picker.title)
                    .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                        // Updating this on every tap is what lets the positive button report the
                        // latest choice.
                        checked = which;
                        play(items.get(which).getUri());
                    })
                    .setPositiveButton(picker.positiveButton, (dialog, which) -> {
                        if (picker.ringtoneListener != null) {
                            // items is the list captured when the dialog was built, so the checked
                            // index stays in range.
                            picker.ringtoneListener.onRingtoneSelected(items.get(checked));
                        }
                    })
                    .setNegativeButton(picker.negativeButton, (dialog, which) -> dialog.dismiss())
                    .create();
        }

        private void play(Uri uri) {
            // Stopping first means only one preview plays at a time.
            stop();
            // getRingtone can return null for a Uri it cannot play, so play() is called only when
            // a Ringtone comes back.
            playing = RingtoneManager.getRingtone(requireContext(), uri);
            if (playing != null) {
                playing.play();
            }
        }

        private void stop() {
            if (playing != null) {
                playing.stop();
                // Clearing the field makes a second stop() harmless, for example onDestroy after a
                // tap.
                playing = null;
            }
        }

        @Override
        public void onDestroy() {
            // Ends any preview so that no sound keeps playing after the dialog is gone.
            stop();
            super.onDestroy();
        }
    }
}
