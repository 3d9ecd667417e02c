/*
 * Robolectric tests of the one-to-one chat room screen, ChatAjaChatRoomActivity: sending and
 * receiving, loading older comments, replying to a selected comment, and taking a new contact name
 * back from the profile screen. Each test seeds the server state, opens the room from the chat
 * list, and checks the message adapter, the server's last comment and the toolbar text.
 */
package com.peldavik.kiwari.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.ui.contactprofile.ContactProfileActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatAdapter;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatRoomTest extends ChatTestBase {

    @Test
    public void aOneToOneRoomOpensFromTheListSendsAndReceives() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob");
        // Saving Bob as a local contact under another name is what makes the list row and the
        // title show that name instead of the account's.
        saveContact(bob, me, "Bobby Tables");
        synchronized (state) {
            // The online flag in the server state is what the room's subtitle is expected to
            // reflect.
            bob.online = true;
        }
        State.Room room = direct(me, bob);
        say(room, bob, "hi there");

        ChatAjaChatRoomActivity chat = openFromList("Bobby Tables", ChatAjaChatRoomActivity.class);
        assertEquals("Bobby Tables", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        PeldavikChatAdapter adapter = messages(chat);
        waitFor("the first message", () -> shows(adapter, "hi there"));
        waitFor("the online subtitle", () -> ((TextView) chat.findViewById(R.id.tv_subtitle)).getText()
                .toString().equals(chat.getString(R.string.txt_online)));

        type(chat, "hello Bob");
        // The send is checked on the server: the room's last comment must carry the typed text
        // before the adapter is checked.
        waitFor("my message on the server", () -> {
            synchronized (state) {
                return state.lastComment(room).message.equals("hello Bob");
            }
        });
        assertTrue(shows(adapter, "hello Bob"));
        // After a send the composer is left empty.
        assertEquals("", ((EditText) chat.findViewById(R.id.field_message)).getText().toString());

        say(room, bob, "nice to hear from you");
        waitFor("Bob's answer", () -> shows(adapter, "nice to hear from you"));

        // The comment count is taken before a whitespace-only send; an unchanged count after a
        // second of looper time shows blank text is never posted.
        int count;
        synchronized (state) {
            count = state.comments.size();
        }
        type(chat, "   ");
        idle(Duration.ofSeconds(1));
        synchronized (state) {
            assertEquals(count, state.comments.size());
        }
    }

    @Test
    public void aReplyAnswersTheSelectedCommentAndEarlierMessagesLoadOnPull() throws Exception {
        // Bob wrote before this device signed in: the room opens on the newest page of them.
        State.Account me = account("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob");
        State.Room room = direct(me, bob);
        State.Comment first = say(room, bob, "message 1");
        for (int i = 2; i <= 22; i++) say(room, bob, "message " + i);
        signIn(me);

        ChatAjaChatRoomActivity chat = openFromList("Bob", ChatAjaChatRoomActivity.class);
        PeldavikChatAdapter adapter = messages(chat);
        waitFor("the newest page", () -> shows(adapter, "message 22"));
        // A page holds 20 comments, so "message 1" and "message 2" are missing until onRefresh,
        // the pull-to-refresh handler, loads them and brings the count to 22.
        assertEquals(20, adapter.getItemCount());
        fragment(chat, PeldavikBaseChatFragment.class).onRefresh();
        waitFor("the earlier messages", () -> shows(adapter, "message 1"));
        assertEquals(22, adapter.getItemCount());

        longPress(chat, "message 1");
        // The selection mode is a private field of the SDK's base chat activity, read by
        // reflection in actionMode.
        androidx.appcompat.view.ActionMode mode = actionMode(chat);
        assertEquals(chat.getString(R.string.peldavik_selected_comment, 1), mode.getTitle().toString());
        assertTrue(mode.getMenu().findItem(R.id.action_reply).isVisible());
        // Choosing reply marks the selected comment, so the next send goes out as a reply to it.
        chat.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_reply));
        type(chat, "that was long ago");
        waitFor("the reply on the server", () -> "that was long ago".equals(lastMessage(room)));
        synchronized (state) {
            State.Comment reply = state.lastComment(room);
            assertEquals("reply", reply.type);
            // A reply is stored with type "reply" and a payload whose replied_comment_id is the
            // selected comment's id.
            assertEquals(first.id, reply.payload.get("replied_comment_id").getAsLong());
        }
    }

    /**
     * Renaming on the contact profile returns the new name as the "name" extra, and the room title
     * must show it after the room resumes.
     */
    @Test
    public void theNameSavedOnTheProfileStaysInTheRoomTitle() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob");
        say(direct(me, bob), bob, "hi there");
        delivered();

        MainTabbedActivity main = open(MainTabbedActivity.class, null);
        RecyclerView list = fragment(main, ChatsFragment.class).getView().findViewById(R.id.rv_chatrooms);
        waitFor("the room", () -> list.getAdapter().getItemCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The ActivityController is kept, not just the activity, so the test can pause and resume
        // the room around the result.
        ActivityController<ChatAjaChatRoomActivity> room = Robolectric.buildActivity(ChatAjaChatRoomActivity.class,
                nextStarted(ChatAjaChatRoomActivity.class)).setup();
        click(room.get().findViewById(R.id.toolbar), R.id.llToolbar);
        Intent profile = nextStarted(ContactProfileActivity.class);

        // The result is delivered while the room is paused, as on returning from the profile
        // screen, and resume then applies it to the title.
        room.pause();
        shadowOf(room.get()).receiveResult(profile, Activity.RESULT_OK, new Intent().putExtra("name", "Bob Office"));
        room.resume();
        assertEquals("Bob Office", ((TextView) room.get().findViewById(R.id.tv_title)).getText().toString());
    }
}
