/*
 * Checks a group room's title, member subtitle, typing line, message list, sending and clear-chat
 * flow against the shared server state. The subtitle switches between the member list and a typing
 * line as a member's typingAt timestamp changes. The test therefore writes that field under the
 * state lock and waits for the UI to follow. The room is opened from the chat list, and clearing
 * it must close it.
 */
package com.peldavik.kiwari.chat;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.ui.groupchatroom.GroupChatRoomActivity;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GroupRoomTest extends ChatTestBase {

    @Test
    public void aGroupRoomShowsItsMembersWhoIsTypingAndItsMessages() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob Builder");
        State.Account cid = account("+6281100000003", "Cid Vicious");
        State.Room team = group("Team", bob, me, cid);
        say(team, bob, "welcome to the team");

        GroupChatRoomActivity room = openFromList("Team", GroupChatRoomActivity.class);
        TextView subtitle = room.findViewById(R.id.tv_subtitle);
        assertEquals("Team", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        // The expected subtitle names the two other members by their first names, followed by the
        // closing string resource, and leaves out the signed-in account.
        String members = "Bob, Cid " + room.getString(R.string.peldavik_group_member_closing);
        assertEquals(members, subtitle.getText().toString());
        PeldavikChatAdapter adapter = messages(room);
        waitFor("Bob's message", () -> shows(adapter, "welcome to the team"));

        String typing = String.format(room.getString(R.string.peldavik_group_member_typing), "Cid Vicious");
        // The timestamp is refreshed on every poll, so the member still counts as typing however
        // long the UI takes to notice. Setting typingAt back to 0 afterwards ends the typing, so
        // the subtitle must return to the member list.
        waitFor("the typing line", () -> {
            synchronized (state) {
                team.member(cid.chatEmail).typingAt = System.currentTimeMillis();
            }
            return subtitle.getText().toString().equals(typing);
        });
        synchronized (state) {
            team.member(cid.chatEmail).typingAt = 0;
        }
        say(team, cid, "hello everyone");
        waitFor("Cid's message", () -> shows(adapter, "hello everyone"));
        waitFor("the members again", () -> subtitle.getText().toString().equals(members));

        type(room, "hi both");
        // The typed message is only checked on the server, through the room's last message.
        waitFor("my message on the server", () -> "hi both".equals(lastMessage(team)));

        // Clear chat: the cleared messages leave the screen, as the room closes.
        shadowOf(room).clickMenuItem(R.id.menu_clear_chat);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the room to close", room::isFinishing);
    }
}
