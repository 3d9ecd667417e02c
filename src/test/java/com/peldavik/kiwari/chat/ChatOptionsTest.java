/*
 * Robolectric test of the per-room options screen, whose switches and pickers write notification,
 * vibration, LED colour and ringtone choices into ChatPreferencesHelper keyed by room id. The test
 * flips controls in ChatOptionsActivity and reads the values back through the helper. It then
 * opens the screen again to check that the switches come back from the stored values. It also
 * checks that an untouched room id keeps its defaults and that the global notification flag,
 * toggled around an open, leaves the room's own flag alone.
 */
package com.peldavik.kiwari.chat;

import android.graphics.Color;
import android.media.RingtoneManager;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.chatoptions.ChatOptionsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ChatOptionsTest extends ChatTestBase {

    @Test
    public void aRoomsNotificationVibrationLightAndRingtoneAreKeptAndReadBack() {
        signIn("+6281100000001", "Me");
        // The room id needs no matching room on the server; the preferences are keyed by the
        // number alone.
        long roomId = 42;
        ChatPreferencesHelper prefs = ChatPreferencesHelper.getInstance();
        ChatOptionsActivity options = open(ChatOptionsActivity.class,
                ChatOptionsActivity.generateIntent(RuntimeEnvironment.getApplication(), roomId, "Bob"));
        CompoundButton notification = options.findViewById(R.id.sc_notification);
        CompoundButton vibrate = options.findViewById(R.id.sc_vibrate);
        assertTrue(notification.isChecked());

        vibrate.performClick();
        assertFalse(prefs.isEnableVibration(roomId));
        // With notifications off the vibrate switch is disabled; turning notifications back on
        // restores that flag, and the reopened screen shows that vibration stays off as chosen.
        notification.performClick();
        assertFalse(prefs.isEnableNotification(roomId));
        assertFalse(vibrate.isEnabled());
        notification.performClick();
        assertTrue(prefs.isEnableNotification(roomId));

        options.findViewById(R.id.ll_light).performClick();
        AlertDialog lights = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item at position 2 in the light dialog is expected to store Color.RED for this room.
        lights.getListView().performItemClick(null, 2, 2);
        assertEquals(Color.RED, prefs.getLedColor(roomId));
        idle(Duration.ofMillis(100));

        options.findViewById(R.id.ll_ringtone).performClick();
        idle(Duration.ofMillis(200));
        // The ringtone picker is a DialogFragment tagged "ringtone_picker". Confirming it without
        // choosing another sound stores the default notification sound as both ringtone and uri,
        // and gives the room a notification channel.
        AlertDialog ringtones = (AlertDialog) ((androidx.fragment.app.DialogFragment) options.getSupportFragmentManager()
                .findFragmentByTag("ringtone_picker")).getDialog();
        ringtones.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(100));
        String sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        assertEquals(sound, prefs.getRingtone(roomId));
        assertEquals(sound, prefs.getRingtoneUri(roomId));
        assertNotNull(prefs.getRoomRingtoneChannel(roomId));

        ChatOptionsActivity again = open(ChatOptionsActivity.class,
                ChatOptionsActivity.generateIntent(RuntimeEnvironment.getApplication(), roomId, "Bob"));
        assertTrue(((CompoundButton) again.findViewById(R.id.sc_notification)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.sc_vibrate)).isChecked());
        // Room 7 was never touched, so its vibration reads as enabled.
        assertTrue(prefs.isEnableVibration(7));

        // Opening the screen while notifications are off globally must not change the room's own
        // notification flag.
        prefs.setEnableNotification(false);
        open(ChatOptionsActivity.class, ChatOptionsActivity.generateIntent(RuntimeEnvironment.getApplication(), roomId, "Bob"));
        prefs.setEnableNotification(true);
        assertTrue(prefs.isEnableNotification(roomId));
    }
}
