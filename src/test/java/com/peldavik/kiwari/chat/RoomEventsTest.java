/*
 * Covers two room events. In the first, the group's admin removes the signed-in member, which must
 * bring up a dialog and then leave a chat list with no rooms. In the second, the direct room's
 * toolbar opens the contact profile and takes back an edited name. Server-side changes are made
 * under the state lock, and the UI is polled with waitFor. Activity launches are caught with
 * nextStarted and then opened by hand.
 */
package com.peldavik.kiwari.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.ui.contactprofile.ContactProfileActivity;
import com.peldavik.kiwari.appmaster.ui.groupchatroom.GroupChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RoomEventsTest extends ChatTestBase {

    @Test
    public void aMemberRemovedByTheAdminIsToldAndTheRoomLeavesTheList() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob Builder");
        State.Room team = group("Team", bob, me);
        say(team, bob, "welcome");
        // A one-element array lets the lambda set a flag. syncChatrooms is subscribed on the io
        // scheduler, and waitFor polls until the first emitted conversation sets the flag.
        boolean[] synced = {false};
        KiwariMasterApp.getInstance().getDataManager().syncChatrooms().subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(conversation -> synced[0] = true, Throwable::printStackTrace);
        waitFor("the conversations as the sign-in syncs them", () -> synced[0]);

        GroupChatRoomActivity room = openFromList("Team", GroupChatRoomActivity.class);
        waitFor("Bob's message", () -> shows(messages(room), "welcome"));
        // Dropping the signed-in member and posting the remove_member system event happen under
        // one lock, so the server-side threads see both changes together.
        synchronized (state) {
            team.members.remove(team.member(me.chatEmail).email);
            state.systemEvent(team, bob.chatEmail, "remove_member", "Bob removed Me", me.chatEmail, new JsonObject());
        }
        waitFor("the removed dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog removed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry, you are removed by Admin", ((TextView) removed.findViewById(android.R.id.message)).getText().toString());
        removed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short idle lets the dialog's button handler start the main screen before nextStarted
        // looks for it.
        idle(java.time.Duration.ofMillis(100));
        MainTabbedActivity main = open(MainTabbedActivity.class, nextStarted(MainTabbedActivity.class));
        idle(java.time.Duration.ofSeconds(2));
        RecyclerView list = fragment(main, ChatsFragment.class).getView().findViewById(R.id.rv_chatrooms);
        // The asserted count of zero also rules out any leftover row for the group the member was
        // removed from.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theToolbarOpensTheProfileAndTheEditedNameComesBack() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob Builder");
        saveContact(bob, me, "Bob Builder");
        State.Room room = direct(me, bob);
        say(room, bob, "hi there");

        ChatAjaChatRoomActivity chat = openFromList("Bob Builder", ChatAjaChatRoomActivity.class);
        // The voice-call button turning visible is the test's signal that the contact has loaded
        // in the room, before the toolbar is clicked.
        waitFor("the contact", () -> chat.findViewById(R.id.button_call_voice).getVisibility() == android.view.View.VISIBLE);
        click(chat.findViewById(android.R.id.content), R.id.llToolbar);
        Intent profile = nextStarted(ContactProfileActivity.class);
        assertEquals(room.id, profile.getLongExtra("peldavik_room_id", -1));
        // The user_json extra is parsed with the app's Gson to check that the profile is for the
        // other account, matched by its peldavik_email field.
        assertEquals(bob.chatEmail, com.peldavik.kiwari.appmaster.util.DataUtil.getGson()
                .fromJson(profile.getStringExtra("user_json"), JsonObject.class).get("peldavik_email").getAsString());

        // A RESULT_OK from the profile carrying a name extra must retitle the room and leave it
        // open.
        shadowOf(chat).receiveResult(profile, Activity.RESULT_OK, new Intent().putExtra("name", "Bobby"));
        assertEquals("Bobby", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(chat.isFinishing());
    }
}
