/*
 * Tests the own profile editor and the profile of another user. The own profile reads its fields
 * from the cached logged-in identity. Edits enable save only when they differ from the loaded
 * values and the name is not blank. Saving writes every field to the server account and the cache.
 * A first registration instead routes to contact sync. Other users' profiles are built from the
 * engine's JSON for that user as seen by the signed-in account. That screen shows or hides details
 * by account kind, adds the user to the registered phone book provider, and starts calls or a
 * chat.
 */
package com.peldavik.kiwari;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.contactprofile.ContactProfileActivity;
import com.peldavik.kiwari.appmaster.ui.contactsync.ContactSyncActivity;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.appmaster.util.DataUtil;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.data.model.QIdentity;
import com.peldavik.sdk.call.wrapper.PeldavikCall;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.call.wrapper.ui.PeldavikCallActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.EngineApi;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own profile and another user's profile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends MainAreaTest {
    /**
     * Set by each test's sign-in. It is the viewer for seen() and the account whose server fields
     * are checked.
     */
    private State.Account me;

    private void signInWithProfile() {
        me = signIn("+6281200000001", "Ani");
        me.description = "Hello";
        me.dateOfBirth = "1990-05-17";
        me.email = "ani@mail.example";
        me.gender = "female";
        // The profile screen reads the cached identity, so the server's JSON for this account is
        // stored there after the fields are set.
        QAuthCache.Companion.putLoggedInUser(new Gson().fromJson(state.engineUser(me, null), QIdentity.class));
    }

    @Test
    public void editingEnablesSaveAndTheServerGetsEachField() {
        signInWithProfile();
        ProfileActivity profile = open(ProfileActivity.class);
        assertEquals(Arrays.asList("Ani", "Hello", "1990-05-17", "+6281200000001"), Arrays.asList(text(profile, R.id.et_name),
                text(profile, R.id.et_status), text(profile, R.id.et_dob), text(profile, R.id.et_phone)));
        Button save = profile.findViewById(R.id.btn_save);
        // Save starts disabled, turns on after a change, and turns off again when the text returns
        // to its loaded value.
        assertFalse(save.isEnabled());
        EditText status = profile.findViewById(R.id.et_status);
        status.setText("Hello there");
        assertTrue(save.isEnabled());
        status.setText("Hello");
        assertFalse(save.isEnabled());
        EditText name = profile.findViewById(R.id.et_name);
        // A name of spaces only counts as empty and keeps save disabled.
        name.setText("  ");
        assertFalse(save.isEnabled());
        name.setText("Ani Wijaya");
        status.setText("At work");
        click(profile.findViewById(R.id.et_dob));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: (1991, 1, 3) is 3 February, shown as "1991-02-03".
        picker.updateDate(1991, 1, 3);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        // The short idle lets the positive button's callback write the date into the field.
        idle(Duration.ofMillis(50));
        assertEquals("1991-02-03", text(profile, R.id.et_dob));

        click(save);
        idle(Duration.ofSeconds(1));
        // The email and gender were not edited, yet they must still match on the server after the
        // save.
        assertEquals(Arrays.asList("Ani Wijaya", "At work", "1991-02-03", "ani@mail.example", "female"),
                Arrays.asList(me.fullname, me.description, me.dateOfBirth, me.email, me.gender));
        assertEquals("Ani Wijaya", QAuthCache.Companion.getLoggedInUser().getFullname());
        // After saving, the main tabs are started and the profile finishes.
        assertEquals(MainTabbedActivity.class.getName(), startedName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aFirstRegistrationNamesItselfThenSyncsContacts() {
        me = signIn("+6281200000001", null);
        // The first-registration flag changes the flow. There is no up button, save leads to
        // contact sync, and the flag is cleared.
        PreferencesHelper.getInstance().putFirstRegisterAccount(true);
        ProfileActivity profile = open(ProfileActivity.class);
        Button save = profile.findViewById(R.id.btn_save);
        assertFalse(save.isEnabled());
        // A zero result from the AND means the up arrow is not set in the display options.
        assertEquals(0, profile.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        ((EditText) profile.findViewById(R.id.et_name)).setText("Ani");
        click(save);
        idle(Duration.ofSeconds(1));
        assertEquals(ContactSyncActivity.class.getName(), startedName());
        assertFalse(PreferencesHelper.getInstance().isFirstRegisterAccount());
        assertEquals("Ani", me.fullname);
        assertTrue(PreferencesHelper.getInstance().getLoggedInStatus());
    }

    @Test
    public void anAvatarFromTheGalleryOrCameraIsCroppedAndUploaded() throws Exception {
        signInWithProfile();
        ProfileActivity profile = open(ProfileActivity.class);
        click(profile.findViewById(R.id.iv_photo));
        // Before any avatar is uploaded, tapping the photo opens no fullscreen view.
        assertNull(startedOf(FullscreenActivity.class));
        String first = newAvatar(profile, 1, 900, 600);
        // The 900 by 600 source is served 600 wide, its shorter side. The 300 by 500 source below
        // gives 300.
        assertEquals(600, served(first).getWidth());
        click(profile.findViewById(R.id.iv_photo));
        // Once an avatar exists, tapping the photo passes its URL under "image_url". The cached
        // identity also holds that URL.
        assertEquals(first, startedOf(FullscreenActivity.class).getStringExtra("image_url"));
        assertEquals(first, QAuthCache.Companion.getLoggedInUser().getAvatarUrl());

        String second = newAvatar(profile, 0, 300, 500);
        assertFalse(first.equals(second));
        assertEquals(300, served(second).getWidth());
    }

    /** The user as the engine sends it to the signed-in account. */
    private User seen(State.Account a) {
        // Parses the engine's JSON for the account as the signed-in user sees it, using the app's
        // own Gson.
        return DataUtil.getGson().fromJson(state.engineUser(a, me), User.class);
    }

    private static String shown(Activity a, int id) {
        // Returns null for a hidden view, so lists of shown fields can include hidden ones as
        // null.
        return visible(a, id) ? text(a, id) : null;
    }

    @Test
    public void aUserShowsTheProfileAndIsSavedToThePhoneBook() {
        // The entries are static, so they are cleared before the provider is registered under the
        // contacts authority that the app queries.
        PhoneBookProvider.ENTRIES.clear();
        Robolectric.setupContentProvider(PhoneBookProvider.class, ContactsContract.AUTHORITY);
        me = signIn("+6281200000001", "Ani");
        State.Account budi = account("+6281200000002", "Budi", null);
        budi.description = "Busy";
        budi.gender = "male";
        // January 1 of the year twenty years back has always passed in the current year, so the
        // age reads "20 years old".
        budi.dateOfBirth = (Calendar.getInstance().get(Calendar.YEAR) - 20) + "-01-01";
        // Opened as the group details screen opens it: the user as JSON under "user_json".
        ContactProfileActivity profile = open(ContactProfileActivity.class,
                new Intent().putExtra("user_json", new Gson().toJson(seen(budi))));
        assertEquals(Arrays.asList("Budi", "Busy", "+6281200000002", "male", "20 years old"), Arrays.asList(shown(profile, R.id.tv_name),
                shown(profile, R.id.tv_status), shown(profile, R.id.tv_phone), shown(profile, R.id.tv_gender), shown(profile, R.id.tv_age)));
        assertTrue(visible(profile, R.id.btn_add_contact));

        click(profile.findViewById(R.id.btn_add_contact));
        // With nothing to handle the insert intent, the button only shows a toast.
        assertEquals(profile.getString(R.string.txt_no_contacts_app), ShadowToast.getTextOfLatestToast());
        // Registering a handler for the insert action lets the next click start it for a result.
        handled(new Intent(ContactsContract.Intents.Insert.ACTION).setType(ContactsContract.RawContacts.CONTENT_TYPE));
        click(profile.findViewById(R.id.btn_add_contact));
        Intent insert = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("Budi", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+6281200000002", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // Saved under another name in the contacts app.
        shadowOf(profile).receiveResult(insert, Activity.RESULT_OK, new Intent().setData(PhoneBookProvider.add("Budi Office", "+62 812-0000-0002")));
        idle(Duration.ofSeconds(1));
        assertEquals("Budi Office", shown(profile, R.id.tv_name));
        assertFalse(visible(profile, R.id.btn_add_contact));
        // The stored name is passed back to the caller in the result intent under "name".
        assertEquals("Budi Office", shadowOf(profile).getResultIntent().getStringExtra("name"));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // Saving to the phone book also adds the user to the account's server contacts. Reopening
        // the profile keeps the add button hidden.
        assertTrue(me.contacts.contains(budi.id));
        profile = open(ContactProfileActivity.class, ContactProfileActivity.generateIntent(profile, seen(budi)));
        assertFalse(visible(profile, R.id.btn_add_contact));
    }

    @Test
    public void callsAndChatReachTheUser() {
        me = signIn("+6281200000001", "Ani");
        State.Account budi = account("+6281200000002", "Budi", me);
        ContactProfileActivity profile = open(ContactProfileActivity.class, ContactProfileActivity.generateIntent(RuntimeEnvironment.getApplication(), seen(budi)));
        int[] buttons = {R.id.btn_call_voice, R.id.btn_call_video};
        // Index 0 clicks voice and index 1 clicks video. Each must start the call screen with this
        // account as caller and the other as callee.
        for (int i = 0; i < 2; i++) {
            click(profile.findViewById(buttons[i]));
            PeldavikCall call = (PeldavikCall) startedOf(PeldavikCallActivity.class).getSerializableExtra(PeldavikCallActivity.EXTRA_CALL);
            assertEquals(Arrays.asList(me.chatEmail, budi.chatEmail), Arrays.asList(call.getCallerUsername(), call.getCalleeUsername()));
            assertEquals(i == 0 ? PeldavikRtc.CallType.VOICE : PeldavikRtc.CallType.VIDEO, call.getCallType());
        }
        click(profile.findViewById(R.id.btn_chat));
        assertNotNull(startedOf(ChatAjaChatRoomActivity.class));
        // Opened from a room, chat goes back to that room.
        profile = open(ContactProfileActivity.class, ContactProfileActivity.generateIntent(profile, seen(budi), 7L, "Budi"));
        click(profile.findViewById(R.id.btn_chat));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void officialsShowNoPersonalDetailsAndBotsOnlyTheirName() {
        me = signIn("+6281200000001", "Ani");
        ContactProfileActivity profile = open(ContactProfileActivity.class, ContactProfileActivity.generateIntent(
                RuntimeEnvironment.getApplication(), seen(EngineApi.newOfficial(state, "news", "News Desk", "Daily news"))));
        // An official shows its name and description. The phone and age views are hidden, so they
        // read as null, and there is no add button.
        assertEquals(Arrays.asList("News Desk", "Daily news", null, null), Arrays.asList(shown(profile, R.id.tv_name),
                shown(profile, R.id.tv_status), shown(profile, R.id.tv_phone), shown(profile, R.id.tv_age)));
        assertFalse(visible(profile, R.id.btn_add_contact));
        State.Account bot = EngineApi.newBot(state, "helper", "Helper Bot", "secret");
        // The bot's description is set, yet only its name may be shown.
        bot.description = "not shown";
        profile = open(ContactProfileActivity.class, ContactProfileActivity.generateIntent(RuntimeEnvironment.getApplication(), seen(bot)));
        assertEquals("Helper Bot", shown(profile, R.id.tv_name));
        assertNull(shown(profile, R.id.tv_status));
        assertFalse(visible(profile, R.id.btn_add_contact));
    }
}
