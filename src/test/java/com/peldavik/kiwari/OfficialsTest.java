package com.peldavik.kiwari;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.ui.botsearch.BotSearchActivity;
import com.peldavik.kiwari.appmaster.ui.channelchatroom.ChannelChatRoomActivty;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.official.OfficialAccountActivity;
import com.peldavik.kiwari.appmaster.ui.official.OfficialAccountFragment;
import com.peldavik.kiwari.appmaster.ui.officialdescription.OfficialDescriptionActivity;
import com.peldavik.kiwari.appmaster.ui.profilechannel.ProfileChannelActivity;
import com.peldavik.kiwari.appmaster.ui.searchdiscover.SearchDiscoverActivity;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.ui.ChatajaWebviewActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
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

/** The discover tab, the officials screens, channels and bots. */
public class OfficialsTest extends MainAreaTest {
    private State.Account me;
    private MainTabbedActivity main;

    /** 28 officials, one of them a channel (page 2 of 25 holds the last three). */
    private void officials() {
        me = signIn("+6281200000001", "Ani");
        // Two-digit names keep the expected order, so row 24 of the first page is Official 24,
        // after the channel at row 0.
        for (int i = 1; i <= 27; i++) {
            EngineApi.newOfficial(state, "official" + i, String.format("Official %02d", i), "Desk " + i);
        }
        EngineApi.newChannel(state, "news", "Channel News");
    }

    private RecyclerView discoverTab() {
        // Each call opens a new main screen and replaces the main field, then drains the starts
        // its setup made.
        main = open(MainTabbedActivity.class);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle(Duration.ofSeconds(2));
        started();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OfficialAccountFragment) return f.getView().findViewById(R.id.rv_contacts);
        }
        throw new AssertionError("no discover tab");
    }

    @Test
    public void theDiscoverTabPagesOnScrollAndShowsTheLocalListOffline() {
        officials();
        RecyclerView list = discoverTab();
        List<String> names = texts(list, R.id.tv_name);
        // rows() lays the list out 4000 px tall, so all 25 rows of the first page are bound and
        // counted.
        assertEquals(25, names.size());
        assertEquals(Arrays.asList("Channel News", "Official 24"), Arrays.asList(names.get(0), names.get(24)));
        // A channel row shows its follower count as status, while an official row shows its
        // description.
        assertEquals("1 Pengikut", text(row(list, R.id.tv_name, "Channel News"), R.id.tv_status));
        assertEquals("Desk 3", text(row(list, R.id.tv_name, "Official 03"), R.id.tv_status));

        // Scrolling to the end loads the last page, and no page after it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // A 600 px layout leaves room to scroll, so scrollBy can reach the end and trigger the
        // next page.
        list.layout(0, 0, 480, 600);
        for (int i = 0; i < 2; i++) {
            list.scrollBy(0, 100000);
            idle(Duration.ofSeconds(2));
            // The second pass checks that scrolling past the last page loads nothing more and the
            // count stays 28.
            assertEquals(28, list.getAdapter().getItemCount());
        }
        // Offline, the tab lists the officials kept from those pages.
        offline(main);
        // A new tab opened offline must still list all 28 rows, kept locally from the pages loaded
        // online.
        assertEquals(28, discoverTab().getAdapter().getItemCount());
    }

    @Test
    public void anOfficialShowsItsDescriptionAndStartsAChat() {
        officials();
        // The account is found by username; the avatar url is set directly on the server record
        // before the tab loads.
        State.Account official = state.accounts.values().stream().filter(a -> "official1".equals(a.username)).findFirst().get();
        official.avatarUrl = "http://127.0.0.1:18080/desk1.png";
        click(row(discoverTab(), R.id.tv_name, "Official 01"));
        OfficialDescriptionActivity screen = open(OfficialDescriptionActivity.class, startedOf(OfficialDescriptionActivity.class));
        assertEquals("Official 01", text(screen, R.id.tv_name));
        assertEquals("Desk 1", text(screen, R.id.tv_description));
        click(screen.findViewById(R.id.iv_photo));
        // Tapping the photo opens the full-screen viewer with the official's avatar url.
        assertEquals(official.avatarUrl, startedOf(FullscreenActivity.class).getStringExtra("image_url"));
        click(screen.findViewById(R.id.btn_start));
        assertNotNull(startedOf(ChatAjaChatRoomActivity.class));
        // The first non-channel room is the chat that the start button created, and it must hold
        // both the official and Ani.
        State.Room room = state.rooms.values().stream().filter(r -> !r.channel).findFirst().get();
        assertTrue(room.member(official.chatEmail) != null && room.member(me.chatEmail) != null);
    }

    @Test
    public void aChannelOpensItsChannelRoomOnlyOnline() {
        officials();
        RecyclerView list = discoverTab();
        click(row(list, R.id.tv_name, "Channel News"));
        PeldavikChatRoom opened = startedOf(ChannelChatRoomActivty.class).getParcelableExtra("chat_room_data");
        assertEquals(state.rooms.keySet().iterator().next().longValue(), opened.getId());
        assertEquals("Channel News", opened.getName());
        // Drains the online start so that assertNull below sees only what the offline tap started.
        started();
        offline(main);
        click(row(list, R.id.tv_name, "Channel News"));
        // Offline, a channel tap shows this toast and starts no room.
        assertEquals("Periksa koneksi internet Anda!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void aChannelLeftFromItsProfileIsOfferedToJoinAgainInDiscover() {
        officials();
        // Read before joining, while the channel is still the only room on the server.
        long channelId = state.rooms.keySet().iterator().next();
        click(row(discoverTab(), R.id.tv_name, "Channel News"));
        ChannelChatRoomActivty room = open(ChannelChatRoomActivty.class, startedOf(ChannelChatRoomActivty.class));
        click(find(room, R.id.text_channel_join));
        // Joining is done once the join button is hidden.
        until(() -> !visible(room, R.id.text_channel_join));
        click(find(room, R.id.llToolbar));
        ProfileChannelActivity profile = open(ProfileChannelActivity.class, startedOf(ProfileChannelActivity.class));
        click(find(profile, R.id.button_leave_channel));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(startedOf(MainTabbedActivity.class));
        // The left_room event reaches the app through the chat's poll.
        until(() -> RealmHelper.getInstance().getChatroomByPeldavikId(String.valueOf(channelId)) == null);

        click(row(discoverTab(), R.id.tv_name, "Channel News"));
        ChannelChatRoomActivty again = open(ChannelChatRoomActivty.class, startedOf(ChannelChatRoomActivty.class));
        // After leaving, the join button is offered again.
        assertTrue(visible(again, R.id.text_channel_join));
        click(find(again, R.id.text_channel_join));
        until(() -> !visible(again, R.id.text_channel_join));
        synchronized (state) {
            // The second join must make Ani a member again on the server.
            assertNotNull(state.rooms.get(channelId).member(me.chatEmail));
        }
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(100));
        }
    }

    @Test
    public void searchDiscoverFiltersTheOfficialsWithHighlight() {
        officials();
        discoverTab();
        shadowOf(main).clickMenuItem(R.id.menu_search_discover);
        SearchDiscoverActivity screen = open(SearchDiscoverActivity.class, startedOf(SearchDiscoverActivity.class));
        RecyclerView list = screen.findViewById(R.id.rvContacts);
        // Before any query, the search shows the 25 officials of the first page.
        assertEquals(25, list.getAdapter().getItemCount());
        EditText field = screen.findViewById(R.id.etSearch);
        // Upper-case NEWS still matches, and the highlight keeps the name's own casing, News.
        field.setText("NEWS");
        idle(Duration.ofMillis(300));
        assertEquals(Arrays.asList("Channel News"), texts(list, R.id.tv_name));
        assertEquals("News", highlighted(row(list, R.id.tv_name, "Channel News"), R.id.tv_name));
        field.setText("nobody");
        idle(Duration.ofMillis(300));
        assertTrue(visible(screen, R.id.rlNoResults));
        // The no-results text quotes the query as typed.
        assertEquals("No results for \"nobody\"", text(screen, R.id.tvNoResults));
        field.setText("official 0");
        idle(Duration.ofMillis(300));
        // official 0 matches only Official 01 to 09, so nine rows.
        assertEquals(9, list.getAdapter().getItemCount());
        click(row(list, R.id.tv_name, "Official 07"));
        // The description screen gets the official as JSON in the user_json extra, and its
        // description is in that text.
        assertTrue(startedOf(OfficialDescriptionActivity.class).getStringExtra("user_json").contains("Desk 7"));
        field.setText("channel");
        idle(Duration.ofMillis(300));
        click(row(list, R.id.tv_name, "Channel News"));
        assertNotNull(startedOf(ChannelChatRoomActivty.class));
    }

    @Test
    public void theOfficialsScreenListsOpensAndLeadsToBots() {
        officials();
        // The officials screen opened on its own shows the same first page of 25.
        OfficialAccountActivity screen = open(OfficialAccountActivity.class);
        idle(Duration.ofSeconds(2));
        RecyclerView list = screen.findViewById(R.id.rv_contacts);
        assertEquals(25, list.getAdapter().getItemCount());
        click(row(list, R.id.tv_name, "Official 02"));
        assertEquals(OfficialDescriptionActivity.class.getName(), startedName());
        click(screen.findViewById(R.id.button_search));
        assertEquals(BotSearchActivity.class.getName(), startedName());
    }

    /** The text of the next snackbar shown on the screen, waited for up to 5 s. */
    private static String snackbar(BotSearchActivity screen) {
        long end = System.currentTimeMillis() + 5000;
        do {
            View bar = screen.findViewById(R.id.coordinator).findViewById(R.id.snackbar_text);
            if (bar != null) return ((TextView) bar).getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Sets the text, then fires the search IME action as the keyboard would.
     */
    private static void search(BotSearchActivity screen, String username) {
        EditText input = screen.findViewById(R.id.et_username_input);
        input.setText(username);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aBotFoundByUsernameIsAddedWithItsPassword() {
        me = signIn("+6281200000001", "Ani");
        State.Account bot = EngineApi.newBot(state, "weatherbot", "Weather Bot", "s3cret");
        main = open(MainTabbedActivity.class);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle(Duration.ofSeconds(1));
        started();
        shadowOf(main).clickMenuItem(R.id.menu_add_bot);
        BotSearchActivity screen = open(BotSearchActivity.class, startedOf(BotSearchActivity.class));
        search(screen, "  ");
        // A blank username sets this error on the field and shows no result.
        assertEquals("Mohon periksa inputan Anda!", String.valueOf(((EditText) screen.findViewById(R.id.et_username_input)).getError()));
        assertFalse(visible(screen, R.id.layout_found));
        search(screen, "rainbot");
        assertEquals("User not found", snackbar(screen));
        assertTrue(visible(screen, R.id.layout_not_found));
        // snackbar() takes any bar present, so time passes here before the later snackbar checks.
        idle(Duration.ofSeconds(3));
        // WeatherBot with different casing is expected to find the bot whose username is
        // weatherbot.
        search(screen, "WeatherBot");
        idle(Duration.ofSeconds(1));
        assertTrue(visible(screen, R.id.layout_found));
        assertFalse(visible(screen, R.id.layout_not_found));
        assertEquals("Weather Bot", text(screen, R.id.tv_username));

        EditText password = screen.findViewById(R.id.et_password);
        click(screen.findViewById(R.id.btn_add));
        // An empty password sets an error on the field and sends nothing.
        assertEquals("Please insert a password!", String.valueOf(password.getError()));
        password.setText("guess");
        click(screen.findViewById(R.id.btn_add));
        assertEquals("Wrong password", snackbar(screen));
        assertNull(nextStarted());
        // A wrong password starts nothing and leaves Ani's server contacts unchanged.
        assertFalse(me.contacts.contains(bot.id));
        password.setText("s3cret");
        click(screen.findViewById(R.id.btn_add));
        idle(Duration.ofSeconds(1));
        // The right password shows the success toast, goes back to the main screen, finishes the
        // search and adds the bot as a contact.
        assertEquals(screen.getString(R.string.msg_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainTabbedActivity.class.getName(), startedName());
        assertTrue(screen.isFinishing());
        assertTrue(me.contacts.contains(bot.id));

        // The about-bots link opens its page.
        screen = open(BotSearchActivity.class);
        click(screen.findViewById(R.id.tv_find_out_bot));
        Intent page = startedOf(ChatajaWebviewActivity.class);
        assertEquals("Tentang Bot", page.getStringExtra("title"));
        // The about-bots link opens the web view with its title and the url from the string
        // resource.
        assertEquals(screen.getString(R.string.link_webview_about_bot), page.getStringExtra("url"));
    }
}
