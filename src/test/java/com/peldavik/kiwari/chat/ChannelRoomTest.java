/*
 * Robolectric tests of the channel chat room as seen by three kinds of viewer: a non-member who
 * arrives through the channel's link, an admin, and a plain subscriber. Each test seeds the shared
 * server state with the ChatTestBase helpers. It opens the room either from an intent or from the
 * chat list. It then checks which of the join, mute, composer and send controls the chat fragment
 * shows. What the UI does is checked against the server state, always read under synchronized
 * (state), and against ChatPreferencesHelper and the SDK's local data store.
 */
package com.peldavik.kiwari.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.channelchatroom.ChannelChatRoomActivty;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.profilechannel.ProfileChannelActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChannelRoomTest extends ChatTestBase {

    /**
     * Looks the view up under root and returns its visibility; an id missing from root gives a
     * NullPointerException here, unlike click, which fails with the id's resource name.
     */
    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void aNonMemberJoinsFromTheLinkThenMutesAndUnmutes() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account news = account("+6281100000009", "Daily News");
        State.Room channel = channel("Daily News", "dailynews", news);
        say(channel, news, "today's headline");

        // A VIEW intent whose last path segment is the channel's username is given to the main
        // screen; the test expects it to start ChannelChatRoomActivty, which nextStarted waits for
        // before the room is opened.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/dailynews"));
        Robolectric.buildActivity(MainTabbedActivity.class, link).setup();
        ChannelChatRoomActivty room = open(ChannelChatRoomActivty.class, nextStarted(ChannelChatRoomActivty.class));
        View chat = fragment(room, PeldavikBaseChatFragment.class).getView();
        assertEquals("Daily News", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        // Before joining, the join button is shown and the composer is gone, so a non-member has
        // no way to post.
        assertEquals(View.VISIBLE, visibility(chat, R.id.text_channel_join));
        assertEquals(View.GONE, visibility(chat, R.id.field_message_container));
        PeldavikChatAdapter adapter = messages(room);
        // The headline was posted before the room opened, so it comes in by the chat's poll;
        // waitFor keeps the looper running until the adapter holds it.
        waitFor("the channel's message", () -> shows(adapter, "today's headline"));

        click(chat, R.id.text_channel_join);
        // Joining completes asynchronously; the mute control becoming visible is what marks the
        // join as done.
        waitFor("the mute control", () -> visibility(chat, R.id.lin_channel_mute) == View.VISIBLE);
        assertEquals(View.GONE, visibility(chat, R.id.text_channel_join));
        // The subscriber count 2 is the channel account plus this user, the only members after the
        // join.
        assertEquals(room.getString(R.string.txt_channel_subscribers, "2"),
                ((TextView) room.findViewById(R.id.tv_subtitle)).getText().toString());
        synchronized (state) {
            assertTrue(channel.member(me.chatEmail) != null);
        }

        long roomId = channel.id;
        // Muting is kept as vibration off for this room id in ChatPreferencesHelper, and the
        // control swaps to unmute; unmuting turns vibration back on and swaps back.
        click(chat, R.id.lin_channel_mute);
        assertFalse(ChatPreferencesHelper.getInstance().isEnableVibration(roomId));
        assertEquals(View.VISIBLE, visibility(chat, R.id.lin_channel_unmute));
        click(chat, R.id.lin_channel_unmute);
        assertTrue(ChatPreferencesHelper.getInstance().isEnableVibration(roomId));
        assertEquals(View.VISIBLE, visibility(chat, R.id.lin_channel_mute));
    }

    /**
     * An admin gets the composer instead of the mute control and can post; leaving from the
     * channel profile removes the membership on the server, the room from the local data store and
     * its row from the chat list.
     */
    @Test
    public void anAdminWritesAndAMemberLeavesFromTheChannelProfile() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account news = account("+6281100000009", "Daily News");
        State.Room channel = channel("Daily News", "dailynews", news);
        // Membership and admin rights are set straight in the server state, so the room opens for
        // an existing admin with no join step.
        synchronized (state) {
            channel.addMember(me.chatEmail);
            channel.admins.add(me.id);
        }
        say(channel, news, "today's headline");

        ChannelChatRoomActivty room = openFromList("Daily News", ChannelChatRoomActivty.class);
        View chat = fragment(room, PeldavikBaseChatFragment.class).getView();
        assertEquals(View.VISIBLE, visibility(chat, R.id.field_message_container));
        assertEquals(View.GONE, visibility(chat, R.id.lin_channel_mute));
        type(room, "breaking news");
        waitFor("the admin's post", () -> "breaking news".equals(lastMessage(channel)));

        // Tapping the toolbar area of the room opens the channel profile, which nextStarted then
        // waits for.
        click(room.findViewById(android.R.id.content), R.id.llToolbar);
        ProfileChannelActivity profile = open(ProfileChannelActivity.class, nextStarted(ProfileChannelActivity.class));
        click(profile.findViewById(android.R.id.content), R.id.button_leave_channel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the leave is confirmed the app starts the main screen; opening it gives access to
        // the chat list.
        MainTabbedActivity main = open(MainTabbedActivity.class, nextStarted(MainTabbedActivity.class));
        synchronized (state) {
            assertNull(channel.member(me.chatEmail));
        }
        assertNull(Peldavik.getDataStore().getChatRoom(channel.id));
        // Two seconds of looper time let the list load before it is counted; it must be empty
        // because the only room was left.
        idle(java.time.Duration.ofSeconds(2));
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) fragment(main, com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment.class)
                .getView().findViewById(R.id.rv_chatrooms)).getAdapter().getItemCount());
    }

    /**
     * A member without admin rights sees the mute control, but neither the attach panel button nor
     * send.
     */
    @Test
    public void aSubscriberSeesNeitherAttachNorSend() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account news = account("+6281100000009", "Daily News");
        State.Room channel = channel("Daily News", "dailynews", news);
        synchronized (state) {
            channel.addMember(me.chatEmail);
        }
        say(channel, news, "today's headline");

        ChannelChatRoomActivty room = openFromList("Daily News", ChannelChatRoomActivty.class);
        View chat = fragment(room, PeldavikBaseChatFragment.class).getView();
        assertEquals(View.VISIBLE, visibility(chat, R.id.lin_channel_mute));
        // isShown is false when the view or any ancestor is hidden, so the check holds however the
        // composer row is hidden.
        assertFalse(chat.findViewById(R.id.iv_panel_close).isShown());
        assertFalse(chat.findViewById(R.id.button_send).isShown());
    }
}
