/*
 * Drives forwarding end to end: a message in a direct room is long-pressed, and the forward action
 * opens ForwardActivity. A search there narrows its target list, and tapping the remaining row
 * sends a copy, which is then checked in the shared server state. The ChatTestBase helpers seed
 * accounts, contacts and rooms into state, open activities by their started intents, and poll with
 * waitFor until the asynchronous UI or server has caught up. Each step needs the screen opened by
 * the step before it.
 */
package com.peldavik.kiwari.chat;

import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.ui.forward.ForwardActivity;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;

import org.junit.Test;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForwardTest extends ChatTestBase {

    /**
     * Setting the text only starts the filtering. Idling 200 ms of looper time lets work posted
     * after the text change run before the caller checks the list.
     */
    private static void search(ForwardActivity forward, String text) {
        ((EditText) forward.findViewById(R.id.etSearch)).setText(text);
        idle(java.time.Duration.ofMillis(200));
    }

    @Test
    public void aSelectedCommentIsForwardedToAContactPickedBySearch() throws Exception {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob Builder");
        State.Account cid = account("+6281100000003", "Cid Vicious");
        saveContact(bob, me, "Bob Builder");
        saveContact(cid, me, "Cid Vicious");
        State.Room team = group("Team", bob, me, cid);
        say(team, bob, "welcome");
        State.Room withBob = direct(me, bob);
        say(withBob, bob, "look at this");

        ChatAjaChatRoomActivity chat = openFromList("Bob Builder", ChatAjaChatRoomActivity.class);
        waitFor("Bob's message", () -> shows(messages(chat), "look at this"));
        longPress(chat, "look at this");
        ActionMode mode = actionMode(chat);
        assertTrue(mode.getMenu().findItem(R.id.action_forward).isVisible());
        chat.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_forward));

        ForwardActivity forward = open(ForwardActivity.class, nextStarted(ForwardActivity.class));
        RecyclerView targets = forward.findViewById(R.id.rv_chatrooms);
        // The expected count of 3 is the one group plus the two contacts saved for the signed-in
        // account above.
        waitFor("the group and the contacts", () -> targets.getAdapter().getItemCount() == 3);

        // A query that matches nothing must show the no-results panel, with the query inserted
        // into the panel's string resource.
        search(forward, "zzz");
        waitFor("the no-results panel", () -> forward.findViewById(R.id.rlNoResults).getVisibility() == View.VISIBLE);
        assertEquals(forward.getString(R.string.txt_no_results, "zzz"),
                ((TextView) forward.findViewById(R.id.tvNoResults)).getText().toString());

        search(forward, "cid");
        waitFor("one match", () -> targets.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, forward.findViewById(R.id.rlNoResults).getVisibility());
        View row = targets.findViewHolderForAdapterPosition(0).itemView;
        TextView name = row.findViewById(R.id.tv_name);
        assertEquals("Cid Vicious", name.getText().toString());
        // A span over the first three characters checks that the typed query "cid" is marked
        // inside the matching name.
        assertTrue(((Spanned) name.getText()).getSpans(0, 3, Object.class).length > 0);

        row.performClick();
        open(ChatAjaChatRoomActivity.class, nextStarted(ChatAjaChatRoomActivity.class));
        // The state is read under its lock, because the server side changes it on other threads.
        // The loop returns on the first non-group room that has both the third account and the
        // signed-in account as members. The result therefore rests on that room's last comment
        // being the signed-in account's copy of the text, with is_forwarded set in its extras.
        waitFor("the forwarded copy", () -> {
            synchronized (state) {
                for (State.Room r : state.rooms.values()) {
                    if (r.group || r.member(cid.chatEmail) == null || r.member(me.chatEmail) == null) continue;
                    State.Comment c = state.lastComment(r);
                    return c != null && c.message.equals("look at this") && c.senderEmail.equals(me.chatEmail)
                            && c.extras != null && c.extras.get("is_forwarded").getAsBoolean();
                }
                return false;
            }
        });
    }
}
