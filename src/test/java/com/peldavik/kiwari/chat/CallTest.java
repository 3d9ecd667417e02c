/*
 * Tests of the chat room's call button and of opening a room with an official account, built on
 * ChatTestBase's helpers for accounts, rooms and screens. The call test places a voice call and
 * cancels it, reading the call signalling from the comments the server stores in the room. The
 * official test checks the auto-starter and auto-responder messages and that the call buttons are
 * hidden.
 */
package com.peldavik.kiwari.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.DataUtil;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.sdk.call.wrapper.ui.PeldavikCallActivity;

import org.junit.Test;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CallTest extends ChatTestBase {

    /** The payload of the room's last call event, once the server has it with that call_event. */
    private JsonObject callEvent(State.Room room, String event) {
        // A one-element array lets the lambda hand the matched payload back.
        JsonObject[] found = new JsonObject[1];
        waitFor("the " + event + " call event", () -> {
            synchronized (state) {
                State.Comment c = state.lastComment(room);
                // Until the room's last comment is a system event, the wait goes on.
                if (c == null || !"system_event".equals(c.type)) return false;
                // The call data sits in a "payload" object nested inside the comment's payload.
                JsonObject inner = c.payload.getAsJsonObject("payload");
                // Overwritten on each check, so once the wait ends it holds the payload that
                // matched.
                found[0] = inner;
                return "call".equals(inner.get("system_event_type").getAsString())
                        && event.equals(inner.get("call_event").getAsString());
            }
        });
        return found[0];
    }

    @Test
    public void aVoiceCallFromTheRoomSignalsTheCalleeAndCancelTellsItToo() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob Builder");
        saveContact(bob, me, "Bob Builder");
        State.Room room = direct(me, bob);
        // A message from Bob puts the room in the chat list, where openFromList finds it.
        say(room, bob, "call me");

        ChatAjaChatRoomActivity chat = openFromList("Bob Builder", ChatAjaChatRoomActivity.class);
        // The call buttons show only after the room has loaded, so the test waits for them.
        waitFor("the call buttons", () -> chat.findViewById(R.id.button_call_voice).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.button_call_voice).performClick();
        PeldavikCallActivity call = open(PeldavikCallActivity.class, nextStarted(PeldavikCallActivity.class));
        assertEquals("Bob Builder", ((TextView) call.findViewById(R.id.peldavik_call_name)).getText().toString());
        // The incoming event marks a voice call, with me as caller and Bob as callee by chat
        // email.
        JsonObject incoming = callEvent(room, "incoming");
        assertEquals(false, incoming.get("is_video").getAsBoolean());
        assertEquals(me.chatEmail, incoming.getAsJsonObject("caller_user").get("peldavik_email").getAsString());
        assertEquals(bob.chatEmail, incoming.getAsJsonObject("callee_user").get("peldavik_email").getAsString());

        // Ending before an answer sends a cancel for the same call room and closes the call
        // screen.
        call.findViewById(R.id.peldavik_call_end).performClick();
        JsonObject cancel = callEvent(room, "cancel");
        assertEquals(incoming.get("call_room_id").getAsString(), cancel.get("call_room_id").getAsString());
        assertTrue(call.isFinishing());
    }

    @Test
    public void anOfficialsNewRoomSendsTheAutostarterGetsTheAnswerAndHasNoCallButtons() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account shop = account("+6281100000005", "Toko Official");
        // Marks the account official and gives it an auto-starter and an auto-responder, under the
        // state lock.
        synchronized (state) {
            shop.isOfficial = true;
            shop.username = "toko";
            shop.autoStarter = "Hi, I'd like to know more";
            shop.autoResponder = "Thanks for reaching out, we reply soon";
        }
        User official = saveContact(shop, me, "Toko Official");

        // Starting a chat from the main screen opens the room.
        ChatRoomNavigator.startChatWith(open(com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity.class, null), official).start();
        ChatAjaChatRoomActivity chat = open(ChatAjaChatRoomActivity.class, nextStarted(ChatAjaChatRoomActivity.class));
        waitFor("the autoresponder's answer", () -> shows(messages(chat), "Thanks for reaching out, we reply soon"));
        State.Room room;
        // The server holds exactly two comments: the starter from me first, then the official
        // account's answer.
        synchronized (state) {
            room = state.directRoom(me, shop);
            assertEquals(2, state.comments.size());
            assertEquals("Hi, I'd like to know more", state.comments.get(0).message);
            assertEquals(me.chatEmail, state.comments.get(0).senderEmail);
            assertEquals(shop.chatEmail, state.comments.get(1).senderEmail);
        }
        assertTrue(shows(messages(chat), "Hi, I'd like to know more"));
        // A room with an official account shows neither call button.
        assertEquals(View.GONE, chat.findViewById(R.id.button_call_voice).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.button_call_video).getVisibility());
    }
}
