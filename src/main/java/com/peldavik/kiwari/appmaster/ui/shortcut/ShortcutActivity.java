package com.peldavik.kiwari.appmaster.ui.shortcut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;

/**
 * Entry point for a pinned chat shortcut. It checks login state, then the room id, then the
 * shortcut's owner, in that order, before it opens the room.
 */
public class ShortcutActivity extends AppCompatActivity {

    private static final String EXTRA_ROOM_ID = "room_id";
    private static final String EXTRA_CREATED_BY = "created_by";

    public ShortcutActivity() {
    }

    /**
     * Generate the intent to open this activity
     * @param context
     * @param roomId roomId by peldavik kiwari
     * @param creatorId id of the user who created the shortcut
     * @return
     */

    public static Intent generateIntent(Context context, long roomId, long creatorId) {
        Intent intent = new Intent(context, ShortcutActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_CREATED_BY, creatorId);

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!PreferencesHelper.getInstance().getLoggedInStatus()) {
            // not logged in yet, open the login screen in a fresh task
            Intent intent = new Intent(this, QismeAuthActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

        // -1 also means the extra is missing, so a room whose id is -1 can never be opened from a
        // shortcut.
        long roomId = getIntent().getLongExtra(EXTRA_ROOM_ID, -1);

        if (roomId == -1) {
            Toast.makeText(ShortcutActivity.this, "Room not found!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // check if the logged in user created this shortcut
        long creatorId = getIntent().getLongExtra(EXTRA_CREATED_BY, -1);


        // A shortcut stays on the launcher after another account signs in, so it only opens for
        // the account that pinned it. A missing creator extra reads as -1.
        if (creatorId != PreferencesHelper.getInstance().getLoggedInUser().getId()) {
            Toast.makeText(ShortcutActivity.this, "This shortcut is created by another user", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ChatRoomNavigator.openChatRoom(ShortcutActivity.this, roomId)
                .withParentClass(KiwariMasterApp.mainActivityClass)
                .start();

        // Zero animations, so the hop through this activity is not visible.
        overridePendingTransition(0, 0);
    }
}
