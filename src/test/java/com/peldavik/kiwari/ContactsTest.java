/*
 * Exercises the contacts features against the shared server state under Robolectric. Covered are
 * the main screen's contacts tab with favourites and its offline fallback, the contact dialog and
 * its actions, and finding and adding a contact by phone or by email. Also covered are the
 * filtered search and new-chat pickers, and phone-book sync from the sync screen, the main screen
 * and its menu. Each test builds accounts through contacts() or phoneBookAccounts(), opens a
 * screen, acts through clicks and typed text, and lets time pass with idle. It then checks the
 * views together with the server state or the local store, while the @Before method empties the
 * static phone book and registers it as the contacts provider.
 */
package com.peldavik.kiwari;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peldavik.kiwari.appmaster.config.SignInMethod;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.contactprofile.ContactProfileActivity;
import com.peldavik.kiwari.appmaster.ui.contactsearch.ContactSearchActivity;
import com.peldavik.kiwari.appmaster.ui.contactsync.ContactSyncActivity;
import com.peldavik.kiwari.appmaster.ui.creategroupparticipants.CreateGroupAddParticipantsActivity;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.groupaddsubjects.CreateGroupAddSubjectsActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.appmaster.ui.searchcontact.SearchContactActivity;
import com.peldavik.kiwari.appmaster.ui.selectcontact.SelectContactActivity;
import com.peldavik.kiwari.appmaster.util.CountryCodeUtil;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.data.model.QIdentity;
import com.peldavik.sdk.call.wrapper.PeldavikCall;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.call.wrapper.ui.PeldavikCallActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.EngineApi;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab and dialog, adding, searching and syncing contacts. */
public class ContactsTest extends MainAreaTest {
    /**
     * Set by the setup helpers and then read by the test that called them.
     */
    private State.Account me, budi, cici;
    /**
     * Replaced by each contactsTab call; dialog() and the tab checks read its current activity.
     */
    private ActivityController<MainTabbedActivity> main;

    @Before
    public void phoneBook() {
        // ENTRIES is static, so it must be emptied before each test, or entries added by an
        // earlier test would be synced too.
        PhoneBookProvider.ENTRIES.clear();
        Robolectric.setupContentProvider(PhoneBookProvider.class, ContactsContract.AUTHORITY);
    }

    /** Ani with the contacts Budi (a favourite) and Cici, and Dodi who is none. */
    private void contacts() {
        me = signIn("+6281200000001", "Ani");
        // Passing me makes the account one of Ani's contacts, while null, as for Dodi, leaves it
        // off her list.
        budi = account("+6281200000002", "Budi", me);
        cici = account("+6281200000003", "Cici", me);
        account("+6281200000004", "Dodi", null);
        // The favourite is added under the state lock, as other writes to the shared state are.
        synchronized (state) {
            me.favourites.add(budi.id);
        }
    }

    private RecyclerView contactsTab() {
        // Each call builds a new main screen and replaces main, so later lookups through main act
        // on the latest one.
        main = Robolectric.buildActivity(MainTabbedActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(Duration.ofSeconds(2));
        started();
        return main.get().findViewById(R.id.rv_contacts);
    }

    @Test
    public void contactsComeFromTheServerWithOwnRowFirstAndFavouritesStarred() {
        contacts();
        RecyclerView list = contactsTab();
        // Ani's own row comes before her contacts, and Budi's row carries the favourite header.
        assertEquals(Arrays.asList("Ani", "Budi", "Cici"), texts(list, R.id.tv_name));
        assertEquals(main.get().getString(R.string.txt_favorite), text(row(list, R.id.tv_name, "Budi"), R.id.tv_header));

        // Star Cici, unstar Budi: the server keeps the favourites, the tab shows them.
        click(row(list, R.id.tv_name, "Cici").findViewById(R.id.iv_favorite));
        idle(Duration.ofSeconds(1));
        click(row(list, R.id.tv_name, "Budi").findViewById(R.id.iv_favorite));
        idle(Duration.ofSeconds(1));
        // After Cici is starred and Budi unstarred, Cici moves above Budi, and the server keeps
        // only Cici as a favourite.
        assertEquals(Arrays.asList("Ani", "Cici", "Budi"), texts(list, R.id.tv_name));
        assertEquals(Collections.singleton(cici.id), me.favourites);

        // Offline, the tab shows the contacts kept in the local store.
        offline(main.get());
        // A fresh tab built while offline shows the same rows in the same order, so the favourite
        // order also comes from the local store.
        assertEquals(Arrays.asList("Ani", "Cici", "Budi"), texts(contactsTab(), R.id.tv_name));
    }

    @Test
    public void rowsOpenTheProfileTheChatsAndTheNewGroupAndContactScreens() {
        contacts();
        RecyclerView list = contactsTab();
        click(row(list, R.id.tv_name, "Ani"));
        assertEquals(ProfileActivity.class.getName(), startedName());
        click(main.get().findViewById(R.id.rl_new_group));
        assertEquals(CreateGroupAddParticipantsActivity.class.getName(), startedName());
        click(main.get().findViewById(R.id.rl_new_contact));
        assertEquals(ContactSearchActivity.class.getName(), startedName());

        click(row(list, R.id.tv_name, "Budi"));
        assertNotNull(startedOf(ChatAjaChatRoomActivity.class));
        // Opening a contact's chat creates a server room with that contact as a member; no room
        // exists earlier in this test, so the first one is that chat.
        assertNotNull(state.rooms.values().iterator().next().member(budi.chatEmail));
        // Back on the tab, another contact's chat opens too.
        main.pause().resume();
        click(row(list, R.id.tv_name, "Cici"));
        assertNotNull(startedOf(ChatAjaChatRoomActivity.class));
    }

    @Test
    public void theTabsNewGroupStartsWithoutTheLastGroupsName() {
        contacts();
        contactsTab();
        // The name the participant screen kept from the group made before.
        PreferencesHelper.getInstance().putGroupNameTemp("Trip");
        click(main.get().findViewById(R.id.rl_new_group));
        CreateGroupAddParticipantsActivity create = open(CreateGroupAddParticipantsActivity.class, startedOf(CreateGroupAddParticipantsActivity.class));
        click(row(create.findViewById(R.id.rv_contacts), R.id.tv_name, "Cici"));
        click(create.findViewById(R.id.fab_next));
        CreateGroupAddSubjectsActivity subjects = open(CreateGroupAddSubjectsActivity.class, startedOf(CreateGroupAddSubjectsActivity.class));
        assertEquals("", text(subjects, R.id.et_group_name));
    }

    @Test
    public void photoOpensTheContactDialogWithItsActions() {
        contacts();
        // Set before the tab is built so the list, and later the dialog, carry this URL, which
        // FullscreenActivity must receive as image_url.
        budi.avatarUrl = "http://127.0.0.1:18080/budi.png";
        RecyclerView list = contactsTab();
        Dialog dialog = dialog(list, "Budi");
        assertEquals("Budi", text(dialog, R.id.tv_name));
        click(dialog.findViewById(R.id.iv_photo));
        assertEquals(budi.avatarUrl, startedOf(FullscreenActivity.class).getStringExtra("image_url"));

        // Index 0 is the voice button and 1 the video one; the dialog is reopened for each action
        // because each action starts another screen.
        int[] actions = {R.id.layout_call, R.id.layout_video};
        for (int i = 0; i < 2; i++) {
            click(dialog(list, "Budi").findViewById(actions[i]));
            PeldavikCall call = (PeldavikCall) startedOf(PeldavikCallActivity.class).getSerializableExtra(PeldavikCallActivity.EXTRA_CALL);
            assertEquals(budi.chatEmail, call.getCalleeUsername());
            assertEquals(i == 0 ? PeldavikRtc.CallType.VOICE : PeldavikRtc.CallType.VIDEO, call.getCallType());
        }
        click(dialog(list, "Budi").findViewById(R.id.layout_profile));
        // The profile screen gets the whole user as a JSON extra, so the check looks for the
        // contact's chat email inside it.
        assertTrue(startedOf(ContactProfileActivity.class).getStringExtra("user_json").contains(budi.chatEmail));
        click(dialog(list, "Budi").findViewById(R.id.layout_chat));
        assertNotNull(startedOf(ChatAjaChatRoomActivity.class));

        // The own row's photo opens none.
        dialog(list, null);
        click(row(list, R.id.tv_name, "Ani").findViewById(R.id.iv_photo));
        idle(Duration.ofMillis(100));
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("contact_dialog"));
    }

    /** Closes the open contact dialog and opens that contact's one (none for a null name). */
    private Dialog dialog(RecyclerView list, String name) {
        // The dialog is found by the fragment tag contact_dialog on main, so contactsTab must have
        // built main first.
        DialogFragment old = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("contact_dialog");
        // Dismissing first makes the lookup after the click find the new dialog, not the old one.
        if (old != null) old.dismiss();
        if (name == null) return null;
        click(row(list, R.id.tv_name, name).findViewById(R.id.iv_photo));
        // 700 ms of idle time lets the fragment be added before its tag is looked up; if no dialog
        // opened, getDialog is called on null and throws.
        idle(Duration.ofMillis(700));
        return ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("contact_dialog")).getDialog();
    }

    private ContactSearchActivity contactSearch() {
        // With the SIM country set to id, the search screen starts with the +62 prefix, as the
        // test then checks.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("id");
        return open(ContactSearchActivity.class);
    }

    private static void search(ContactSearchActivity screen, String input) {
        ((EditText) screen.findViewById(R.id.et_contact_input)).setText(input);
        // The search runs on the icon's click, and one second of idle time lets the server reply
        // arrive.
        click(screen.findViewById(R.id.iv_search));
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void aPhoneNumberFoundIsAddedAndListedOnMain() {
        me = signIn("+6281200000001", "Ani");
        budi = account("+6281200000002", "Budi", null);
        account("+60123456789", "Mei", null);
        ContactSearchActivity screen = contactSearch();
        assertEquals("+62", text(screen, R.id.tv_country_code));
        EditText input = screen.findViewById(R.id.et_contact_input);
        // An empty string and plain letters both fail phone validation with the same error.
        for (String invalid : new String[]{"", "budi"}) {
            search(screen, invalid);
            assertEquals("Please insert a valid phone number!", String.valueOf(input.getError()));
        }
        assertFalse(visible(screen, R.id.layout_contact));
        // +6281299999999 belongs to no account, so both the not-found layout and the toast appear.
        search(screen, "81299999999");
        assertTrue(visible(screen, R.id.layout_not_found));
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());

        // The country picked prefixes the number.
        click(screen.findViewById(R.id.tv_country_code));
        // The picker position for MY is looked up and clicked in the country dialog, which
        // switches the prefix to +60.
        int malaysia = CountryCodeUtil.findPosition("MY");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, malaysia, malaysia);
        assertEquals("+60", text(screen, R.id.tv_country_code));
        // With the +60 prefix, 123456789 forms +60123456789, Mei's number.
        search(screen, "123456789");
        assertEquals("Mei", text(screen, R.id.tv_name));

        // A new screen starts again from the SIM's +62 prefix.
        screen = contactSearch();
        search(screen, "81200000002");
        assertTrue(visible(screen, R.id.layout_contact));
        assertFalse(visible(screen, R.id.layout_not_found));
        assertEquals("Budi", text(screen, R.id.tv_name));
        click(screen.findViewById(R.id.btn_add));
        idle(Duration.ofSeconds(1));
        assertEquals("Successfully adding new contact", ShadowToast.getTextOfLatestToast());
        Intent home = nextStarted();
        assertEquals(MainTabbedActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the screens below the new main screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(me.contacts.contains(budi.id));
        assertEquals(Arrays.asList("Ani", "Budi"), texts(contactsTab(), R.id.tv_name));
    }

    @Test
    public void withTheEmailSignInMethodContactsAreFoundByEmailButNeverOneself() {
        // SIGN_IN_METHOD is static config; set to EMAIL before the screen opens, it hides the
        // country code and makes the input be checked as an email.
        SpecificAppConfig.SIGN_IN_METHOD = SignInMethod.EMAIL;
        me = signIn("+6281200000001", "Ani");
        me.email = "ani@mail.example";
        account(null, "Budi", null).email = "budi@mail.example";
        ContactSearchActivity screen = contactSearch();
        assertFalse(visible(screen, R.id.layout_country_code));
        search(screen, "budi@");
        assertEquals("Please insert a valid email!", String.valueOf(((EditText) screen.findViewById(R.id.et_contact_input)).getError()));
        // Upper-case input still finds the lower-case address, so the match ignores case.
        search(screen, "BUDI@mail.example");
        assertEquals("Budi", text(screen, R.id.tv_name));
        // Searching one's own email gives not found rather than one's own account.
        search(screen, "ani@mail.example");
        assertTrue(visible(screen, R.id.layout_not_found));
    }

    /**
     * screen is typed as Object so any holder that find accepts will do; 300 ms of idle time lets
     * the filtering that follows the typing run.
     */
    private static void type(Object screen, int field, String text) {
        ((EditText) find(screen, field)).setText(text);
        idle(Duration.ofMillis(300));
    }

    @Test
    public void searchContactsFiltersHighlightsAndOpensTheContact() {
        contacts();
        // Dodi is put straight into the server's contact list, not through the app, so the search
        // screen lists four names.
        me.contacts.add(state.byPhone("+6281200000004").id);
        contactsTab();
        SearchContactActivity screen = open(SearchContactActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_contacts);
        assertEquals(Arrays.asList("Ani", "Budi", "Cici", "Dodi"), texts(list, R.id.tv_name));
        // DI matches Budi and Dodi whatever the case; highlighted returns the matched part as
        // written in the name, di for Dodi.
        type(screen, R.id.et_search, "DI");
        assertEquals(Arrays.asList("Budi", "Dodi"), texts(list, R.id.tv_name));
        assertEquals("di", highlighted(row(list, R.id.tv_name, "Dodi"), R.id.tv_name));
        assertFalse(visible(screen, R.id.rl_no_results));
        // zz matches nothing: the list is empty and the no-results text quotes the query.
        type(screen, R.id.et_search, "zz");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("No results for \"zz\"", text(screen, R.id.tv_no_results));
        assertTrue(visible(screen, R.id.rl_no_results));
        // Clearing brings back all four entries and hides the no-results panel.
        click(screen.findViewById(R.id.iv_clear));
        idle(Duration.ofMillis(300));
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(visible(screen, R.id.rl_no_results));

        // Starring Dodi here makes Dodi a favourite on the server and in the list.
        click(row(list, R.id.tv_name, "Dodi").findViewById(R.id.iv_favorite));
        idle(Duration.ofSeconds(1));
        // Dodi is now a favourite beside Budi, listed after the own row and before Cici.
        assertEquals(Arrays.asList("Ani", "Budi", "Dodi", "Cici"), texts(list, R.id.tv_name));
        // Budi plus Dodi gives two favourites on the server.
        assertEquals(2, me.favourites.size());

        click(row(list, R.id.tv_name, "Ani"));
        assertEquals(ProfileActivity.class.getName(), startedName());
        // A contact opens the contact dialog, whose chat button opens the chat.
        click(row(list, R.id.tv_name, "Cici"));
        idle(Duration.ofMillis(700));
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("contact_dialog")).getDialog();
        assertEquals("Cici", text(dialog, R.id.tv_name));
        click(dialog.findViewById(R.id.layout_chat));
        assertNotNull(startedOf(ChatAjaChatRoomActivity.class));
    }

    @Test
    public void newChatPicksAContactOrStartsANewGroup() {
        contacts();
        contactsTab();
        // An avatar URL left in preferences; clicking new group must clear it to an empty string,
        // as checked after the click.
        PreferencesHelper.getInstance().putGroupAvatarTemp("http://127.0.0.1:18080/old.png");
        SelectContactActivity screen = open(SelectContactActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_contacts);
        // The new-chat picker lists contacts only, without the own row.
        assertEquals(Arrays.asList("Budi", "Cici"), texts(list, R.id.tv_name));
        type(screen, R.id.etSearch, "ci");
        assertEquals(Arrays.asList("Cici"), texts(list, R.id.tv_name));
        // The highlight keeps the name's casing, Ci, for the query ci.
        assertEquals("Ci", highlighted(row(list, R.id.tv_name, "Cici"), R.id.tv_name));
        type(screen, R.id.etSearch, "zz");
        assertTrue(visible(screen, R.id.rlNoResults));
        assertEquals("No results for \"zz\"", text(screen, R.id.tvNoResults));
        // An empty query brings the list back and hides the no-results panel.
        type(screen, R.id.etSearch, "");
        assertFalse(visible(screen, R.id.rlNoResults));

        click(screen.findViewById(R.id.layout_new_group));
        assertEquals(CreateGroupAddParticipantsActivity.class.getName(), startedName());
        assertEquals("", PreferencesHelper.getInstance().getGroupAvatarTemp());
        click(row(list, R.id.tv_name, "Cici"));
        assertNotNull(startedOf(ChatAjaChatRoomActivity.class));
        assertNotNull(state.rooms.values().iterator().next().member(cici.chatEmail));
    }

    /** Ani, and a phone book holding Budi's and Eka's numbers and her own; only Budi has an account. */
    private void phoneBookAccounts() {
        me = signIn("+6281200000001", "Ani");
        budi = account("+6281200000002", "Budi", null);
        cici = account("+6281200000003", "Cici", null);
        // Budi's entry has a local 0812 number and another name; Eka has no account and Me is
        // Ani's own number, so only Budi should become a contact.
        PhoneBookProvider.add("Budi Kantor", "0812-0000-0002");
        PhoneBookProvider.add("Eka", "+62 813 0000 0005");
        PhoneBookProvider.add("Me", "+6281200000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static List<String> localContacts() {
        List<String> names = new ArrayList<>();
        // Each contact is read as its name plus its phone number, so the checks see both the kept
        // name and the number's stored form.
        for (User u : RealmHelper.getInstance().getAllContacts()) names.add(u.getFullname() + " " + u.getPhoneNumber());
        return names;
    }

    @Test
    public void afterSignInThePhoneBookIsSyncedAndMainOpens() {
        phoneBookAccounts();
        // Sets the feature list the server reports; the sync then stores it in preferences under
        // me_features as a JSON array.
        EngineApi.setFeatures(state, "sft");
        ContactSyncActivity screen = open(ContactSyncActivity.class);
        // With the permission already granted, the screen shows the granted text and syncs on its
        // own.
        assertEquals(screen.getString(R.string.txt_sync_granted), text(screen, R.id.tv_description));
        idle(Duration.ofSeconds(2));
        assertEquals(MainTabbedActivity.class.getName(), startedName());
        assertTrue(screen.isFinishing());
        // Only Budi becomes a contact: Eka has no account, Ani's own number is skipped, and Cici
        // is not in the phone book.
        assertEquals(Collections.singleton(budi.id), me.contacts);
        // The phone book's name wins over the account's.
        assertEquals(Arrays.asList("Budi Kantor +6281200000002"), localContacts());
        assertEquals("[\"sft\"]", PreferencesHelper.getInstance().Pref().getString("me_features", null));

        // A new account without a name goes on to its profile.
        QIdentity identity = QAuthCache.Companion.getLoggedInUser();
        // Clearing the cached full name makes the sync screen open the profile instead of the main
        // screen.
        identity.setFullname(null);
        QAuthCache.Companion.putLoggedInUser(identity);
        open(ContactSyncActivity.class);
        idle(Duration.ofSeconds(2));
        assertEquals(ProfileActivity.class.getName(), startedName());
    }

    @Test
    public void deniedOrFailedSyncOffersToTryAgain() {
        phoneBookAccounts();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        ContactSyncActivity screen = open(ContactSyncActivity.class);
        // The denied result is passed straight to the screen with request code 1, which switches
        // it to the denied text and a Grant Permission button.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        Button retry = screen.findViewById(R.id.btn_retry);
        assertEquals(screen.getString(R.string.txt_sync_denied), text(screen, R.id.tv_description));
        assertEquals("Grant Permission", retry.getText().toString());
        assertTrue(visible(screen, R.id.btn_retry));

        // Granted, but offline: the sync fails and Retry asks again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the connection can be restored after the offline
        // attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        offline(screen);
        click(retry);
        idle(Duration.ofSeconds(1));
        // With the network down the sync fails: the button reads Retry and no screen starts.
        assertEquals("Retry", retry.getText().toString());
        assertNull(nextStarted());
        // Putting the saved network info back lets the next Retry sync and open the main screen.
        shadowOf(cm).setActiveNetworkInfo(online);
        click(retry);
        idle(Duration.ofSeconds(2));
        assertEquals(MainTabbedActivity.class.getName(), startedName());
        assertTrue(me.contacts.contains(budi.id));
    }

    @Test
    public void mainSyncsAGrownPhoneBookAndTheMenuSyncsOnDemand() {
        phoneBookAccounts();
        MainTabbedActivity home = open(MainTabbedActivity.class);
        idle(Duration.ofSeconds(2));
        assertEquals(Collections.singleton(budi.id), me.contacts);
        // The stored count is 3, one per phone-book entry, not one per matched account.
        assertEquals(3, PreferencesHelper.getInstance().getContactCount());

        // A number added to the phone book since: the menu's sync finds Cici too.
        PhoneBookProvider.add("Cici", "081200000003");
        shadowOf(home).clickMenuItem(R.id.menu_sync_contact);
        idle(Duration.ofSeconds(2));
        assertEquals(home.getString(R.string.txt_sync_contact_success), ShadowToast.getTextOfLatestToast());
        // The progress view is hidden again once the on-demand sync ends.
        assertFalse(visible(home, R.id.progress));
        // Both numbers are stored in +62 form, and Budi keeps the phone-book name.
        assertEquals(Arrays.asList("Budi Kantor +6281200000002", "Cici +6281200000003"), localContacts());
    }
}
