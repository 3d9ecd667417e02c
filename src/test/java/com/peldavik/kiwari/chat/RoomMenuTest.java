/*
 * Exercises the direct room's options menu: pinning a shortcut, opening chat options, and clearing
 * the chat. It then checks that a cleared room drops out of the chat list once the room's result
 * reaches the main screen. Results are checked in three places. The first is the ShortcutManager's
 * pinned list, and the second is the intents the activities start. The third is both the device
 * data store and the clearedUpTo marker that the server keeps for the member.
 */
package com.peldavik.kiwari.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.ui.chatoptions.ChatOptionsActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.kiwari.appmaster.ui.shortcut.ShortcutActivity;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.sdk.Peldavik;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoomMenuTest extends ChatTestBase {

    @Test
    public void theRoomMenuPinsAShortcutOpensTheOptionsAndClearsTheChat() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob");
        State.Room room = direct(me, bob);
        say(room, bob, "hi there");
        say(room, bob, "how are you?");

        ChatAjaChatRoomActivity chat = openFromList("Bob", ChatAjaChatRoomActivity.class);
        waitFor("the messages", () -> shows(messages(chat), "how are you?"));

        shadowOf(chat).clickMenuItem(R.id.menu_create_shortcut);
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        waitFor("the pinned shortcut", () -> !shortcuts.getPinnedShortcuts().isEmpty());
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        // The shortcut id is the room id as a string. Its intent targets ShortcutActivity with
        // room_id and created_by extras, the same extras ShortcutTest launches with.
        assertEquals(String.valueOf(room.id), pinned.get(0).getId());
        assertEquals("Bob", pinned.get(0).getShortLabel().toString());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(ShortcutActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(room.id, shortcut.getLongExtra("room_id", -1));
        assertEquals(me.id, shortcut.getLongExtra("created_by", -1));

        shadowOf(chat).clickMenuItem(R.id.menu_options);
        Intent options = nextStarted(ChatOptionsActivity.class);
        // Chat options receive the room by id and name, both passed as intent extras.
        assertEquals(room.id, options.getLongExtra("room_id", -1));
        assertEquals("Bob", options.getStringExtra("room_name"));

        shadowOf(chat).clickMenuItem(R.id.menu_clear_chat);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the clear must finish the room with RESULT_OK and empty the device's comment
        // store for that room. The server must record the clear up to the id of the room's last
        // comment.
        waitFor("the room to close", chat::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        assertTrue(Peldavik.getDataStore().getComments(room.id, -1).isEmpty());
        synchronized (state) {
            assertEquals(state.lastComment(room).id, room.member(me.chatEmail).clearedUpTo);
        }
    }

    @Test
    public void aChatClearedInItsRoomLeavesTheListOnReturn() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob");
        say(direct(me, bob), bob, "hi there");
        delivered();

        MainTabbedActivity main = open(MainTabbedActivity.class, null);
        RecyclerView list = fragment(main, ChatsFragment.class).getView().findViewById(R.id.rv_chatrooms);
        waitFor("the room", () -> list.getAdapter().getItemCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started intent is kept, because the result must later be delivered against it.
        Intent started = nextStarted(ChatAjaChatRoomActivity.class);
        ChatAjaChatRoomActivity chat = open(ChatAjaChatRoomActivity.class, started);
        shadowOf(chat).clickMenuItem(R.id.menu_clear_chat);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the room to close", chat::isFinishing);

        // The room's result code and result intent are fed back by hand to the main screen, keyed
        // by the intent that started the room.
        shadowOf(main).receiveResult(started, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        // The chats fragment rebuilding its view shows up as a different RecyclerView instance
        // than the one captured before. After two more seconds that new list must be empty.
        waitFor("the list rebuilt", () -> fragment(main, ChatsFragment.class).getView().findViewById(R.id.rv_chatrooms) != list);
        idle(Duration.ofSeconds(2));
        assertEquals(0, ((RecyclerView) fragment(main, ChatsFragment.class).getView().findViewById(R.id.rv_chatrooms)).getAdapter().getItemCount());
    }
}
