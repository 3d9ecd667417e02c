/*
 * Verifies the message info screen for a group message sent by the signed-in account. Read and
 * received markers are set directly on room members in the server state. The message is then
 * long-pressed, the info action opens MessageInfoActivity, and its UserStateAdapter rows are split
 * into readers and receivers by full name. The second test sets the read marker only after the
 * room has loaded, so the info screen must show a marker the room did not have at first.
 */
package com.peldavik.kiwari.chat;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.ui.groupchatroom.GroupChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.messageinfo.MessageInfoActivity;
import com.peldavik.kiwari.appmaster.ui.messageinfo.UserStateAdapter;
import com.peldavik.kiwari.appmaster.ui.messageinfo.UserStateViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageInfoTest extends ChatTestBase {

    @Test
    public void theInfoOfMyMessageListsWhoReadAndWhoReceivedIt() throws Exception {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob Builder");
        State.Account cid = account("+6281100000003", "Cid Vicious");
        State.Account dee = account("+6281100000004", "Dee Dee");
        saveContact(bob, me, "Bob Builder");
        saveContact(cid, me, "Cid Vicious");
        saveContact(dee, me, "Dee Dee");
        State.Room team = group("Team", bob, me, cid, dee);
        State.Comment mine = say(team, me, "are we meeting?");
        // Setting the comment id as lastRead for one member and as lastReceived for another should
        // give one READ entry and one delivered entry. The fourth member has neither marker.
        synchronized (state) {
            team.member(bob.chatEmail).lastRead = mine.id;
            team.member(cid.chatEmail).lastReceived = mine.id;
        }

        GroupChatRoomActivity room = openFromList("Team", GroupChatRoomActivity.class);
        waitFor("my message", () -> shows(messages(room), "are we meeting?"));
        longPress(room, "are we meeting?");
        ActionMode mode = actionMode(room);
        assertTrue(mode.getMenu().findItem(R.id.action_info).isVisible());
        room.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_info));

        MessageInfoActivity info = open(MessageInfoActivity.class, nextStarted(MessageInfoActivity.class));
        UserStateAdapter states = (UserStateAdapter) ((RecyclerView) info.findViewById(R.id.recyclerview)).getAdapter();
        waitFor("the user states", () -> states.getItemCount() > 0);
        List<String> read = new ArrayList<>(), delivered = new ArrayList<>();
        for (UserStateViewModel state : states.getData()) {
            // Rows without a user are skipped, and every other row that is not READ counts as
            // delivered. A row for the fourth member would therefore land in the delivered list
            // and fail the second assert.
            if (state.getUser() == null) continue;
            (state.getState() == UserStateViewModel.State.READ ? read : delivered).add(state.getUser().getFullname());
        }
        assertEquals(List.of("Bob Builder"), read);
        assertEquals(List.of("Cid Vicious"), delivered);
    }

    @Test
    public void aReadMarkMadeWhileTheRoomIsOpenShowsInTheInfo() throws Exception {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob Builder");
        saveContact(bob, me, "Bob Builder");
        State.Room team = group("Team", bob, me);
        State.Comment mine = say(team, me, "are we meeting?");

        GroupChatRoomActivity room = openFromList("Team", GroupChatRoomActivity.class);
        waitFor("my message", () -> shows(messages(room), "are we meeting?"));
        // The marker is written only after the room shows the message, so it is new to whatever
        // the room loaded on opening.
        synchronized (state) {
            team.member(bob.chatEmail).lastRead = mine.id;
        }
        // Four seconds of idle time let the app's pending and scheduled work run before the info
        // screen is opened.
        idle(java.time.Duration.ofSeconds(4));
        longPress(room, "are we meeting?");
        ActionMode mode = actionMode(room);
        room.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_info));

        MessageInfoActivity info = open(MessageInfoActivity.class, nextStarted(MessageInfoActivity.class));
        UserStateAdapter states = (UserStateAdapter) ((RecyclerView) info.findViewById(R.id.recyclerview)).getAdapter();
        waitFor("the user states", () -> states.getItemCount() > 0);
        List<String> read = new ArrayList<>();
        for (UserStateViewModel state : states.getData()) {
            if (state.getUser() != null && state.getState() == UserStateViewModel.State.READ) read.add(state.getUser().getFullname());
        }
        assertEquals(List.of("Bob Builder"), read);
    }
}
