/*
 * Robolectric tests of the chat list on the main screen: ordering by latest comment with unread
 * counts, loading a second page when scrolled to the end, and clearing selected rooms through the
 * action mode. Rooms and comments are seeded in the server state, delivered() waits until the
 * chat's poll has caught up, and then the ChatsFragment's RecyclerView and its ChatAdapter are
 * read. A delete makes the fragment build a new adapter, so checks after a delete look the list up
 * again and compare adapter identity to know the rebuild happened. The clearing itself is checked
 * through each member's clearedUpTo in the server state.
 */
package com.peldavik.kiwari.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatAdapter;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatListTest extends ChatTestBase {

    /**
     * Bob's direct room has the newest comment, so it leads with 2 unread; Bob's later comment in
     * Team moves Team to the top, with 2 unread there as well (Cid's and Bob's).
     */
    @Test
    public void listShowsRoomsNewestFirstAndANewCommentMovesItsRoomUp() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob");
        State.Account cid = account("+6281100000003", "Cid");
        State.Room team = group("Team", cid, me, bob);
        say(team, cid, "morning all");
        State.Room withBob = direct(me, bob);
        say(withBob, bob, "hi there");
        say(withBob, bob, "are you there?");

        delivered();
        MainTabbedActivity main = open(MainTabbedActivity.class, null);
        ChatsFragment chats = fragment(main, ChatsFragment.class);
        RecyclerView list = chats.getView().findViewById(R.id.rv_chatrooms);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        // Waiting on the unread count as well as the room count makes sure both of Bob's comments
        // have arrived, not just the room.
        waitFor("two rooms", () -> adapter.getItemCount() == 2 && adapter.getData().get(0).getUnreadCount() == 2);

        PeldavikChatRoom first = adapter.getData().get(0);
        assertEquals("Bob", first.getName());
        assertEquals("are you there?", first.getLastComment().getMessage());
        assertEquals("Team", adapter.getData().get(1).getName());

        say(team, bob, "lunch?");
        waitFor("Team on top", () -> adapter.getData().get(0).getName().equals("Team"));
        assertEquals(2, adapter.getData().get(0).getUnreadCount());
        assertEquals("lunch?", adapter.getData().get(0).getLastComment().getMessage());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        State.Account me = signIn("+6281100000001", "Me");
        for (int i = 1; i <= 32; i++) {
            // Each friend gets a distinct number by appending 10 + i, so the 32 accounts never
            // collide.
            State.Account friend = account("+62812000000" + (10 + i), "Friend " + i);
            // Comment times are set one minute apart after say has stamped them: friend 1 is at
            // the base plus 60 000 ms, and friend 32 at the base plus 1 920 000 ms, so Friend 32
            // is newest and Friend 1 oldest.
            say(direct(me, friend), friend, "hello " + i).time = 1_600_000_000_000L + i * 60_000L;
        }
        delivered();
        MainTabbedActivity main = open(MainTabbedActivity.class, null);
        RecyclerView list = fragment(main, ChatsFragment.class).getView().findViewById(R.id.rv_chatrooms);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        // The first page holds 30 of the 32 rooms, so two are left for the next load.
        waitFor("the first page", () -> adapter.getItemCount() == 30);
        assertEquals("Friend 32", adapter.getData().get(0).getName());

        // Jumping near the end and then scrolling 300 px brings the last rows into view; the test
        // expects this to fetch the two remaining rooms, with the oldest, Friend 1, at the end.
        list.scrollToPosition(22);
        idle(java.time.Duration.ofMillis(200));
        list.scrollBy(0, 300);
        waitFor("the second page", () -> adapter.getItemCount() == 32);
        assertEquals("Friend 1", adapter.getData().get(31).getName());
    }

    /**
     * A long press starts selection and a plain tap adds the second room. Deleting after the
     * confirm clears both rooms for this user. The direct room drops out of the list, while the
     * group stays with no last message, also on a fresh main screen.
     */
    @Test
    public void selectedChatsAreClearedAfterTheConfirmAndStayHidden() throws Exception {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob");
        State.Room team = group("Team", bob, me);
        say(team, bob, "welcome");
        State.Room withBob = direct(me, bob);
        say(withBob, bob, "hi there");

        delivered();
        MainTabbedActivity main = open(MainTabbedActivity.class, null);
        RecyclerView list = fragment(main, ChatsFragment.class).getView().findViewById(R.id.rv_chatrooms);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        waitFor("two rooms", () -> adapter.getItemCount() == 2);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(java.time.Duration.ofMillis(200));
        // actionMode is a private field of MainTabbedActivity, read by reflection to check the
        // title that counts the selection.
        Field field = MainTabbedActivity.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(main);
        assertEquals("2 selected", mode.getTitle().toString());

        // The delete item is fed straight to onActionItemClicked as a RoboMenuItem, bypassing the
        // toolbar menu.
        main.onActionItemClicked(mode, new RoboMenuItem(R.id.action_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.delete_selected), ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the list without the 1:1 chat", () -> {
            RecyclerView rebuilt = fragment(main, ChatsFragment.class).getView().findViewById(R.id.rv_chatrooms);
            ChatAdapter now = (ChatAdapter) rebuilt.getAdapter();
            // Requiring a different adapter as well as one row tells the rebuilt list apart from
            // the old one.
            return now != adapter && now.getItemCount() == 1;
        });
        synchronized (state) {
            // Clearing sets this user's clearedUpTo in each room to that room's last comment id;
            // Bob's own marker in the direct room stays 0, so clearing is per member.
            assertEquals(state.lastComment(withBob).id, withBob.member(me.chatEmail).clearedUpTo);
            assertEquals(state.lastComment(team).id, team.member(me.chatEmail).clearedUpTo);
            assertEquals(0, withBob.member(bob.chatEmail).clearedUpTo);
        }

        MainTabbedActivity again = open(MainTabbedActivity.class, null);
        ChatAdapter reopened = (ChatAdapter) ((RecyclerView) fragment(again, ChatsFragment.class).getView()
                .findViewById(R.id.rv_chatrooms)).getAdapter();
        idle(java.time.Duration.ofSeconds(2));
        assertEquals(1, reopened.getItemCount());
        assertEquals("Team", reopened.getData().get(0).getName());
        PeldavikComment last = reopened.getData().get(0).getLastComment();
        // A cleared group may come back with a null last comment or one with id 0; either counts
        // as empty.
        assertTrue("the cleared group has no last message", last == null || last.getId() == 0);
    }

    /**
     * Two rounds, Bob's room and then Team, each select one room and delete it; Bob posts again
     * between them, and the second delete must clear Team without clearing the direct room up to
     * that new comment.
     */
    @Test
    public void aSecondDeleteClearsOnlyItsOwnSelection() throws Exception {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob");
        State.Room team = group("Team", bob, me);
        say(team, bob, "welcome");
        State.Room withBob = direct(me, bob);
        say(withBob, bob, "hi there");

        delivered();
        MainTabbedActivity main = open(MainTabbedActivity.class, null);
        Field field = MainTabbedActivity.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        for (String name : new String[]{"Bob", "Team"}) {
            RecyclerView list = fragment(main, ChatsFragment.class).getView().findViewById(R.id.rv_chatrooms);
            ChatAdapter adapter = (ChatAdapter) list.getAdapter();
            // Each round waits for Bob on top: in the second round his new comment puts the direct
            // room back first, so Team is at position 1.
            waitFor("two rooms", () -> adapter.getItemCount() == 2 && adapter.getData().get(0).getName().equals("Bob"));
            list.findViewHolderForAdapterPosition(name.equals("Bob") ? 0 : 1).itemView.performLongClick();
            idle(java.time.Duration.ofMillis(200));
            main.onActionItemClicked((ActionMode) field.get(main), new RoboMenuItem(R.id.action_delete));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor("the list rebuilt", () -> ((RecyclerView) fragment(main, ChatsFragment.class).getView()
                    .findViewById(R.id.rv_chatrooms)).getAdapter() != adapter);
            // After this comment, the direct room's last id is above the clearedUpTo set by the
            // first delete, which is what the final check relies on.
            if (name.equals("Bob")) say(withBob, bob, "still there?");
        }
        synchronized (state) {
            assertEquals(state.lastComment(team).id, team.member(me.chatEmail).clearedUpTo);
            assertTrue("the first room is not cleared again", withBob.member(me.chatEmail).clearedUpTo < state.lastComment(withBob).id);
        }
    }
}
