/*
 * Tests the settings screen. settings() opens it and idles so it can load the signed-in user.
 * ringtones() taps the ringtone row and returns the AlertDialog of the "ringtone_picker" fragment,
 * or null when none opened. The tests cover the user's details and the links to profile, web pages
 * and invite, and the notification switch and ringtone choice kept in ChatPreferencesHelper and
 * shown again on a new screen. They also cover avatar upload and full-screen view, and the
 * sign-out confirmation.
 */
package com.peldavik.kiwari;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.appmaster.ui.settings.SettingsActivity;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.sdk.ui.ChatajaWebviewActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends MainAreaTest {

    private static SettingsActivity settings() {
        SettingsActivity settings = open(SettingsActivity.class);
        idle(Duration.ofMillis(300));
        return settings;
    }

    @Test
    public void showsTheUserAndOpensProfileWebPagesAndInvite() {
        signIn("+6281200000001", "Ani");
        SettingsActivity settings = settings();
        // The about row shows the version in brackets after its label.
        assertEquals(Arrays.asList("Ani", "+6281200000001", "About (v1.0)"), Arrays.asList(text(settings, R.id.tv_username),
                text(settings, R.id.tv_phone), text(settings, R.id.tv_about)));
        click(settings.findViewById(R.id.btn_profile));
        assertEquals(ProfileActivity.class.getName(), startedName());
        // Each row holds the view id to tap, the expected title string and the expected URL
        // string, which the web view screen must receive as "title" and "url".
        int[][] pages = {{R.id.tv_term, R.string.txt_terms_and_conditions, R.string.link_chataja_term},
                {R.id.tv_about, R.string.txt_about, R.string.link_webview_about},
                {R.id.tv_bug_report, R.string.txt_bug_report, R.string.link_webview_report}};
        for (int[] page : pages) {
            click(settings.findViewById(page[0]));
            Intent web = startedOf(ChatajaWebviewActivity.class);
            assertEquals(settings.getString(page[1]), web.getStringExtra("title"));
            assertEquals(settings.getString(page[2]), web.getStringExtra("url"));
        }
        click(settings.findViewById(R.id.tv_invite_a_friend));
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does, so the
        // ACTION_SEND intent is read from there.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(settings.getString(R.string.text_invite_friend), share.getStringExtra(Intent.EXTRA_TEXT));
        // No avatar yet: nothing to show full screen.
        click(settings.findViewById(R.id.iv_photo));
        assertNull(nextStarted());
    }

    /** The ringtone picker the ringtone row opens, or null. */
    private static AlertDialog ringtones(SettingsActivity settings) {
        click(settings.findViewById(R.id.tv_ringtone));
        idle(Duration.ofMillis(200));
        // Found by its tag; null when tapping the row opened no picker.
        DialogFragment picker = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ringtone_picker");
        return picker == null ? null : (AlertDialog) picker.getDialog();
    }

    @Test
    public void notificationsSwitchAndTheRingtoneKeptAndShownAgain() {
        // Puts RingtoneProvider under the media store authority, so the picker lists Chime and
        // Ding.
        Robolectric.setupContentProvider(RingtoneProvider.class, MediaStore.AUTHORITY);
        signIn("+6281200000001", "Ani");
        SettingsActivity settings = settings();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.sc_notification)).isChecked());
        AlertDialog picker = ringtones(settings);
        // Three rows: the provider's two sounds after one other entry at position 0, which is
        // checked while nothing has been picked.
        assertEquals(3, picker.getListView().getCount());
        assertEquals(0, picker.getListView().getCheckedItemPosition());
        // Position 2 is Ding, the provider's second sound, which is id 2.
        picker.getListView().performItemClick(null, 2, 2);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(Duration.ofMillis(200));
        // The provider's _ID for Ding is 2, so its URI is the internal audio URI with "/2"
        // appended.
        String ding = MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/2";
        assertEquals(ding, ChatPreferencesHelper.getInstance().getRingtoneUri());
        assertEquals(ding, ChatPreferencesHelper.getInstance().getRingtone());

        // Shown again on a new settings screen, with Ding checked.
        settings = settings();
        picker = ringtones(settings);
        // A fresh screen reads the choice back from preferences and checks position 2.
        assertEquals(2, picker.getListView().getCheckedItemPosition());
        // Cancelling leaves the stored ringtone as it is.
        click(picker.getButton(DialogInterface.BUTTON_NEGATIVE));
        idle(Duration.ofMillis(200));
        // Notifications off: kept, and the ringtone can't be picked.
        click(settings.findViewById(R.id.sc_notification));
        assertFalse(ChatPreferencesHelper.getInstance().isEnableNotification());
        // With notifications off, tapping the ringtone row opens no picker, so ringtones returns
        // null.
        assertNull(ringtones(settings));
        // A new screen reads the switch state from preferences, so it shows off.
        assertFalse(((SwitchCompat) settings().findViewById(R.id.sc_notification)).isChecked());
    }

    @Test
    public void aNewAvatarIsUploadedAndShownFullScreen() throws Exception {
        signIn("+6281200000001", "Ani");
        String avatar = newAvatar(settings(), 1, 640, 400);
        assertEquals(400, served(avatar).getWidth());
        // A new screen reads the uploaded avatar, so tapping the photo now opens it full screen,
        // unlike the first test where there was none.
        SettingsActivity settings = settings();
        click(settings.findViewById(R.id.iv_photo));
        assertEquals(avatar, startedOf(FullscreenActivity.class).getStringExtra("image_url"));
    }

    @Test
    public void theFullScreenViewOpensTheAvatarJustChanged() throws Exception {
        signIn("+6281200000001", "Ani");
        SettingsActivity settings = settings();
        // The same screen is kept, so the full-screen view must get the URL set by the change
        // itself, not one reloaded on a new screen.
        String avatar = newAvatar(settings, 1, 64, 64);
        click(settings.findViewById(R.id.iv_photo));
        assertEquals(avatar, startedOf(FullscreenActivity.class).getStringExtra("image_url"));
    }

    @Test
    public void signOutAsksFirstThenGoesBackToSignIn() {
        signIn("+6281200000001", "Ani");
        SettingsActivity settings = settings();
        click(settings.findViewById(R.id.rl_sign_out));
        // The negative button cancels: the access token stays and no screen starts.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        idle(Duration.ofMillis(100));
        assertFalse(QAuthCache.Companion.getAccessToken().isEmpty());
        assertNull(nextStarted());

        click(settings.findViewById(R.id.rl_sign_out));
        // The positive button confirms, and the 500 ms idle lets the sign-out finish before its
        // results are read.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idle(Duration.ofMillis(500));
        Intent signIn = nextStarted();
        assertEquals(QismeAuthActivity.class.getName(), signIn.getComponent().getClassName());
        // CLEAR_TASK removes the old task, so back cannot return to the settings screen after
        // sign-out.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", QAuthCache.Companion.getAccessToken());
        assertFalse(PreferencesHelper.getInstance().getLoggedInStatus());
    }
}
