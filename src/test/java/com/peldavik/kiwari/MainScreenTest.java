package com.peldavik.kiwari;

import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.announcement.AnnouncementActivity;
import com.peldavik.kiwari.appmaster.ui.channelchatroom.ChannelChatRoomActivty;
import com.peldavik.kiwari.appmaster.ui.forceupdate.ForceUpdateActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.kiwari.appmaster.ui.main.contact.ContactsFragment;
import com.peldavik.kiwari.appmaster.ui.searchchat.SearchChatActivity;
import com.peldavik.kiwari.appmaster.ui.searchcontact.SearchContactActivity;
import com.peldavik.kiwari.appmaster.ui.selectcontact.SelectContactActivity;
import com.peldavik.kiwari.appmaster.ui.settings.SettingsActivity;
import com.peldavik.kiwari.appmaster.ui.settings.SettingsFragment;
import com.peldavik.kiwari.custom.ui.splash.ChatAjaSplashActivity;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.EngineApi;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screens, their menus and start checks, and force update. */
public class MainScreenTest extends MainAreaTest {

    @Test
    public void signedInStartShowsTabsFeaturesAndTheActiveAnnouncement() {
        // Features and two active announcements are set up before the splash opens, so the first
        // main screen already gets them.
        signIn("+6281200000001", "Ani");
        EngineApi.setFeatures(state, "call", "discover");
        EngineApi.announce(state, "Old news", null, true);
        EngineApi.announce(state, "Maintenance tonight", null, true);
        open(ChatAjaSplashActivity.class);
        // One second lets the splash route; with a session it is expected to start
        // MainTabbedActivity and not sign-in.
        idle(Duration.ofSeconds(1));
        assertEquals(MainTabbedActivity.class.getName(), startedName());

        // Three tabs are expected, with discover as the third, while the server's feature list
        // holds call and discover.
        MainTabbedActivity main = open(MainTabbedActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.tab_text_discover), tabs.getTabAt(2).getText().toString());
        // startedOf waits up to 10 s for the announcement start; of the two active announcements,
        // the later one is the one expected on screen.
        AnnouncementActivity shown = open(AnnouncementActivity.class, startedOf(AnnouncementActivity.class));
        assertEquals("Maintenance tonight", text(shown, R.id.tvContent));
        click(shown.findViewById(R.id.btnContinue));
        assertTrue(shown.isFinishing());
        // The features are expected in preferences as a JSON array string, in the same order they
        // were given to setFeatures.
        assertEquals("[\"call\",\"discover\"]", PreferencesHelper.getInstance().Pref().getString("me_features", null));

        // The last announcement inactive: none shown.
        EngineApi.announce(state, "Withdrawn", null, false);
        // A fresh main screen after an inactive announcement; started() drains every start from
        // the 2 s wait, so any announcement start among them fails the test.
        open(MainTabbedActivity.class);
        idle(Duration.ofSeconds(2));
        assertFalse(started().contains(AnnouncementActivity.class.getName()));
    }

    @Test
    public void menuOpensItsScreensAndNewChatNeedsAContact() {
        State.Account me = signIn("+6281200000001", "Ani");
        MainTabbedActivity main = open(MainTabbedActivity.class);
        idle(Duration.ofSeconds(1));
        // Drops the starts made during setup, so the assertNull below sees only what the new-chat
        // item started.
        started();
        shadowOf(main).clickMenuItem(R.id.menu_chat);
        // With no contacts, new chat only shows a toast and starts nothing.
        assertEquals(main.getString(R.string.txt_add_contact_first), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        shadowOf(main).clickMenuItem(R.id.menu_search_room);
        assertEquals(SearchChatActivity.class.getName(), startedName());
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), startedName());
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(Duration.ofMillis(300));
        shadowOf(main).clickMenuItem(R.id.menu_search_contact);
        assertEquals(SearchContactActivity.class.getName(), startedName());

        // With a contact on the server, the contacts tab stores it and new chat opens the picker.
        account("+6281200000002", "Budi", me);
        // A new main screen after the server gains a contact; the 2 s idle gives the contacts tab
        // time to fetch and store it before new chat is tried.
        main = open(MainTabbedActivity.class);
        idle(Duration.ofSeconds(2));
        started();
        shadowOf(main).clickMenuItem(R.id.menu_chat);
        assertEquals(SelectContactActivity.class.getName(), startedName());
    }

    @Test
    public void withoutASessionMainGoesToSignIn() {
        // No signIn here, so the screen runs without a session.
        open(MainTabbedActivity.class);
        idle(Duration.ofSeconds(1));
        assertEquals(QismeAuthActivity.class.getName(), startedName());
    }

    @Test
    public void aChannelLinkOpensThatChannelsRoom() {
        signIn("+6281200000001", "Ani");
        EngineApi.newChannel(state, "newsroom", "News Room");
        long roomId;
        // The channel is the only room on the server, so the first key is its id; it is read under
        // the same lock as every other state access.
        synchronized (state) {
            roomId = state.rooms.keySet().iterator().next();
        }
        for (Class<? extends android.app.Activity> screen : Arrays.asList(MainTabbedActivity.class, MainActivity.class)) {
            open(screen, new Intent(Intent.ACTION_VIEW, Uri.parse("chataja://channel/newsroom")));
            PeldavikChatRoom opened = startedOf(ChannelChatRoomActivty.class).getParcelableExtra("chat_room_data");
            assertEquals(roomId, opened.getId());
            assertTrue(opened.isChannel());
            assertEquals("News Room", opened.getName());
        }
        open(MainTabbedActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("chataja://channel/nothing")));
        // For an unknown username, startedOf waits its full 10 s and returns null.
        assertNull(startedOf(ChannelChatRoomActivty.class));
        // Old toasts are cleared first, so only a toast from MainActivity's handling of the
        // unknown channel can pass the check.
        ShadowToast.reset();
        open(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("chataja://channel/nothing")));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A link with no username part must start no channel room.
        open(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("chataja://channel")));
        assertNull(startedOf(ChannelChatRoomActivty.class));
    }

    @Test
    public void bottomNavigationSwitchesBetweenChatsContactsAndSettings() {
        signIn("+6281200000001", "Ani");
        MainActivity main = open(MainActivity.class);
        BottomNavigationView nav = main.findViewById(R.id.nav_bottom);
        // shown() idles before it looks, so a pending fragment change has run.
        assertTrue(shown(main) instanceof ChatsFragment);
        nav.setSelectedItemId(R.id.menu_contact);
        assertTrue(shown(main) instanceof ContactsFragment);
        assertTrue(visible(main, R.id.toolbar));
        nav.setSelectedItemId(R.id.menu_settings);
        assertTrue(shown(main) instanceof SettingsFragment);
        // In this sequence the toolbar is hidden only on the settings tab, and it comes back when
        // chats is chosen again.
        assertFalse(visible(main, R.id.toolbar));
        assertEquals("Ani", text(main, R.id.tv_username));
        nav.setSelectedItemId(R.id.menu_chat);
        assertTrue(shown(main) instanceof ChatsFragment);
        assertTrue(visible(main, R.id.toolbar));
    }

    /**
     * Returns the fragment in the main frame after a one-second idle of the main looper.
     */
    private static androidx.fragment.app.Fragment shown(MainActivity main) {
        idle(Duration.ofSeconds(1));
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void anOldVersionIsSignedOutUntilTheServerNoLongerAsksForAnUpdate() {
        signIn("+6281200000001", "Ani");
        // The server now requires at least version 1.0.1 for this app and platform.
        EngineApi.requireVersion(state, "kiwari", "android", "1.0.1");
        // As on a device, the tabs' first requests go out before the version check answers.
        synchronized (state) {
            Robolectric.buildActivity(MainTabbedActivity.class).setup();
        }
        Intent forceUpdate = startedOf(ForceUpdateActivity.class);
        assertTrue(PreferencesHelper.getInstance().isMustUpdateApp());
        // An empty access token shows that the forced update also dropped the session.
        assertEquals("", QAuthCache.Companion.getAccessToken());

        // The next start goes straight to the force-update screen.
        open(ChatAjaSplashActivity.class);
        // With the must-update flag kept, the splash is expected to start the force-update screen
        // directly.
        assertNotNull(startedOf(ForceUpdateActivity.class));
        idle(Duration.ofSeconds(2));
        // Drains whatever the splash started, so later startedOf calls see only new starts.
        started();

        // Built with the intent captured earlier, so the screen gets the same extras as the first
        // start.
        ActivityController<ForceUpdateActivity> screen = Robolectric.buildActivity(ForceUpdateActivity.class, forceUpdate).setup();
        idle(Duration.ofSeconds(1));
        assertFalse(screen.get().isFinishing());
        click(screen.get().findViewById(R.id.btn_update));
        Intent store = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's own package name as its id query parameter.
        assertEquals(screen.get().getPackageName(), store.getData().getQueryParameter("id"));

        // Back from the store with the server's minimum now met: on to sign-in.
        EngineApi.requireVersion(state, "kiwari", "android", "1.0");
        // Pause then resume makes the screen check again; with the minimum lowered to 1.0 it moves
        // on to sign-in, finishes, and clears the flag.
        screen.pause().resume();
        assertNotNull(startedOf(QismeAuthActivity.class));
        assertTrue(screen.get().isFinishing());
        assertFalse(PreferencesHelper.getInstance().isMustUpdateApp());
    }
}
