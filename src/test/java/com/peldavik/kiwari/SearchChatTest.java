/*
 * Tests the chat search screen against the local store. rooms() creates server data: a direct room
 * with Budi holding two messages, a "Hiking Club" group holding one, and an empty direct room with
 * Cici. It then copies every room and its comments into the data store through blocking
 * PeldavikApi calls, so the store is filled before any screen opens. type() sets the search field
 * and idles, and list() returns the result RecyclerView. The tests check case-insensitive matches
 * on room names, message matches listed newest first with the match highlighted, the room each
 * result opens, and the no-results text.
 */
package com.peldavik.kiwari;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.ui.groupchatroom.GroupChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.searchchat.SearchChatActivity;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching rooms by name and messages by text in the local store. */
public class SearchChatTest extends MainAreaTest {

    /** Ani's rooms on the server, fetched into the local store with their messages as the chat list and rooms do. */
    private void rooms() {
        State.Account me = signIn("+6281200000001", "Ani");
        State.Account budi = account("+6281200000002", "Budi", me);
        State.Account cici = account("+6281200000003", "Cici", me);
        // Server state is shared with the server's threads, so it is built under its lock.
        synchronized (state) {
            State.Room direct = state.directRoom(me, budi);
            state.post(direct, budi.chatEmail, null, "text", "Lunch at noon?", null, null);
            state.post(direct, me.chatEmail, null, "text", "See you at the cafe", null, null);
            State.Room group = state.newRoom("Hiking Club", true, false);
            group.addMember(me.chatEmail);
            group.addMember(budi.chatEmail);
            state.post(group, budi.chatEmail, null, "text", "Bring water and a cafe flask", null, null);
            state.directRoom(me, cici);
        }
        // toBlocking().first() waits for the first emitted list, so the store is filled before the
        // method returns.
        for (PeldavikChatRoom room : PeldavikApi.getInstance().getAllChatRooms(true, false, true, 1, 30).toBlocking().first()) {
            Peldavik.getDataStore().addOrUpdate(room);
            // Comments are stored too, because message search reads the local store and not the
            // server.
            for (PeldavikComment comment : PeldavikApi.getInstance().getComments(room.getId(), 0, 20).toBlocking().first()) {
                Peldavik.getDataStore().addOrUpdate(comment);
            }
        }
    }

    private static SearchChatActivity type(SearchChatActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.etSearch)).setText(text);
        idle(Duration.ofMillis(300));
        return screen;
    }

    private static RecyclerView list(SearchChatActivity screen) {
        return screen.findViewById(R.id.rvChats);
    }

    @Test
    public void roomsByNameAndMessagesByTextEachOpenTheirRoom() {
        rooms();
        SearchChatActivity screen = open(SearchChatActivity.class);
        assertEquals(2, list(screen).getAdapter().getItemCount());

        // Upper-case "CLUB" still matches "Hiking Club", and the highlighted span keeps the name's
        // own case, "Club".
        type(screen, "CLUB");
        assertEquals(Arrays.asList("Hiking Club"), texts(list(screen), R.id.tv_chatroom_name));
        assertEquals("Club", highlighted(row(list(screen), R.id.tv_chatroom_name, "Hiking Club"), R.id.tv_chatroom_name));

        // "cafe" names no room; two messages hold it, the newest first.
        type(screen, "cafe");
        // The group message was posted after the direct ones, so it is newer and listed first.
        assertEquals(Arrays.asList("Bring water and a cafe flask", "See you at the cafe"), texts(list(screen), R.id.tv_last_message));
        assertFalse(visible(screen, R.id.rlNoResults));
        assertEquals("cafe", highlighted(row(list(screen), R.id.tv_last_message, "See you at the cafe"), R.id.tv_last_message));

        click(row(list(screen), R.id.tv_last_message, "See you at the cafe").findViewById(R.id.llChatroom));
        // A direct room opens ChatAjaChatRoomActivity, while the group opens GroupChatRoomActivity
        // below; both carry the found comment to scroll to.
        Intent room = startedOf(ChatAjaChatRoomActivity.class);
        PeldavikComment scrollTo = room.getParcelableExtra("extra_scroll_to_comment");
        assertEquals("See you at the cafe", scrollTo.getMessage());
        // The scroll target belongs to the room passed alongside it.
        assertEquals(((PeldavikChatRoom) room.getParcelableExtra("chat_room_data")).getId(), scrollTo.getRoomId());
        // Opening a room finishes the search screen, so each later case opens a fresh one.
        assertTrue(screen.isFinishing());

        screen = type(open(SearchChatActivity.class), "water");
        click(row(list(screen), R.id.tv_last_message, "Bring water and a cafe flask").findViewById(R.id.llChatroom));
        room = startedOf(GroupChatRoomActivity.class);
        assertEquals("Bring water and a cafe flask", ((PeldavikComment) room.getParcelableExtra("extra_scroll_to_comment")).getMessage());

        // "hiking" matches only the room name, so the result is a room row and only chat_room_data
        // is checked.
        screen = type(open(SearchChatActivity.class), "hiking");
        click(row(list(screen), R.id.tv_chatroom_name, "Hiking Club").findViewById(R.id.llChatroom));
        assertEquals("Hiking Club", ((PeldavikChatRoom) startedOf(GroupChatRoomActivity.class).getParcelableExtra("chat_room_data")).getName());
    }

    @Test
    public void nothingFoundShowsTheNoResultsText() {
        rooms();
        SearchChatActivity screen = type(open(SearchChatActivity.class), "zebra");
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertTrue(visible(screen, R.id.rlNoResults));
        // The no-results text quotes the query exactly as typed.
        assertEquals("No results for \"zebra\"", text(screen, R.id.tvNoResults));

        // Clearing the field empties the query, and the no-results panel hides again.
        click(screen.findViewById(R.id.ivClear));
        idle(Duration.ofMillis(300));
        assertFalse(visible(screen, R.id.rlNoResults));
    }
}
