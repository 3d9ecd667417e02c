/*
 * Robolectric tests exercise the channel profile screen against a server state shared through the
 * base class. Setup creates a member account and a channel account that owns a channel room.
 * openProfile opens that room, optionally joining Ann first, and taps the toolbar. The tests then
 * check what the profile shows and does for a member and for a visitor. Changes made here to the
 * shared state are done while holding its lock.
 */
package com.peldavik.kiwari;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.ui.channelchatroom.ChannelChatRoomActivty;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.profilechannel.ProfileChannelActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The channel profile, from a channel room's toolbar. */
public class ChannelProfileTest extends GroupServerTest {
    /**
     * ann is the user who views the profile; news is the account behind the channel.
     */
    private State.Account ann, news;
    private State.Room channel;

    @Before
    public void channel() {
        ann = signIn("+6281100001", "Ann");
        news = account("+6281100009", "Kabar Kota");
        // The channel fields are set under the state lock, before any screen reads them.
        synchronized (state) {
            news.isChannel = true;
            news.username = "kabarkota";
            news.inviteUrl = "chat.example/c/kabarkota";
            news.description = "Berita kota setiap pagi";
            news.avatarUrl = "http://127.0.0.1:18080/files/none/news.png";
            // Only the channel account is added as a member and made admin here; Ann joins only
            // when openProfile asks for it.
            channel = state.newRoom("Kabar Kota", true, true);
            channel.creatorId = news.id;
            channel.admins.add(news.id);
            channel.addMember(news.chatEmail);
        }
    }

    /** Taps a channel room's toolbar, as a member (joined) or not; the profile opens. */
    private ProfileChannelActivity openProfile(boolean joined) {
        synchronized (state) {
            // The join happens on the server before the room is fetched, so the fetched room
            // already reflects it.
            if (joined) channel.addMember(ann.chatEmail);
        }
        // The test blocks for the room's first emission and then stores the room locally, so the
        // room screen can find it in the data store.
        PeldavikChatRoom room = PeldavikApi.getInstance().getChatRoom(channel.id).toBlocking().first();
        Peldavik.getDataStore().addOrUpdate(room);
        Chatroom chatroom = chatroom(channel, ann);
        // The final argument tells the room screen whether Ann has joined; the profile intent must
        // carry that same value onward.
        ChannelChatRoomActivty channelRoom = Robolectric.buildActivity(ChannelChatRoomActivty.class,
                ChannelChatRoomActivty.generateIntent(RuntimeEnvironment.getApplication(), room, null, null, null,
                        true, null, chatroom, joined)).setup().get();
        tap(channelRoom.findViewById(R.id.llToolbar));
        Intent profile = nextStarted(ProfileChannelActivity.class);
        // The default is the opposite of joined, so this check fails if the HAS_JOINED extra is
        // missing.
        assertEquals(joined, profile.getBooleanExtra(ProfileChannelActivity.HAS_JOINED, !joined));
        return Robolectric.buildActivity(ProfileChannelActivity.class, profile).setup().get();
    }

    @Test
    public void profileShowsTheChannelCopiesItsLinkAndLeaves() {
        ProfileChannelActivity profile = openProfile(true);
        assertEquals("Kabar Kota", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("Berita kota setiap pagi", ((TextView) profile.findViewById(R.id.txt_value_desc)).getText().toString());
        assertEquals("chat.example/c/kabarkota", ((TextView) profile.findViewById(R.id.txt_value_invite_link)).getText().toString());
        // Two subscribers are expected: the channel account and Ann, who joined in openProfile.
        assertTrue(((TextView) profile.findViewById(R.id.tv_subscribers)).getText().toString().contains("2"));
        ViewGroup admins = profile.findViewById(R.id.member_container);
        // Only the channel account is an admin, so the container holds exactly one row, labelled
        // with its name.
        assertEquals(1, admins.getChildCount());
        assertNotNull(viewWithText(admins, "Kabar Kota"));

        // The invite link: a tap copies it.
        tap(profile.findViewById(R.id.txt_value_invite_link));
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://chat.example/c/kabarkota", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(profile.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        // The avatar in full screen.
        tap(profile.findViewById(R.id.iv_photo));
        Intent full = nextStarted(FullscreenActivity.class);
        // The extras' string form is used both for the check and as the failure message, so a miss
        // prints what was actually sent.
        assertTrue(full.getExtras().toString(), full.getExtras().toString().contains(news.avatarUrl));

        // Leave: the confirm first, then the main screen, the room gone here and on the server.
        tap(profile.findViewById(R.id.button_leave_channel));
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent main = nextStarted(MainTabbedActivity.class);
        // CLEAR_TASK on the main screen together with the profile finishing means no channel
        // screen is left behind.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(profile.isFinishing());
        synchronized (state) {
            // The server must no longer list Ann as a member of the channel.
            assertNull(channel.member(ann.chatEmail));
        }
        // Local removal is polled until it happens rather than asserted at once.
        await("the room gone", () -> Peldavik.getDataStore().getChatRoom(channel.id) == null);
    }

    @Test
    public void aVisitorWhoHasNotJoinedCannotLeave() {
        ProfileChannelActivity profile = openProfile(false);
        assertEquals("Kabar Kota", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        // A visitor never sees the leave button.
        assertEquals(View.GONE, profile.findViewById(R.id.button_leave_channel).getVisibility());
        // The looper is idled briefly so that pending work from opening the profile runs before
        // the test ends.
        idle(Duration.ofMillis(200));
    }
}
