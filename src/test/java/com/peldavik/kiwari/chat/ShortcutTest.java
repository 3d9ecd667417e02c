/*
 * Checks how ShortcutActivity reacts to its launch intent. A shortcut created by the signed-in
 * user opens the room's chat, with the room passed as chat_room_data. An intent without a room id
 * shows "Room not found!", and a creator other than the signed-in user gets a refusal toast. A
 * room id unknown to the server falls back to the splash screen. While signed out, a shortcut
 * leads to sign-in.
 */
package com.peldavik.kiwari.chat;

import android.content.Intent;

import com.peldavik.kiwari.appmaster.ui.shortcut.ShortcutActivity;
import com.peldavik.kiwari.appmaster.ui.splash.SplashActivity;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

import static org.junit.Assert.assertEquals;

public class ShortcutTest extends ChatTestBase {

    /**
     * Each launch builds a fresh ShortcutActivity, so the cases in one test do not share an
     * activity.
     */
    private static void launch(Intent intent) {
        open(ShortcutActivity.class, intent);
    }

    @Test
    public void aShortcutOpensItsRoomForTheUserWhoPinnedIt() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob");
        State.Room room = direct(me, bob);
        say(room, bob, "hi there");

        launch(ShortcutActivity.generateIntent(RuntimeEnvironment.getApplication(), room.id, me.id));
        Intent opened = nextStarted(ChatAjaChatRoomActivity.class);
        assertEquals(room.id, ((PeldavikChatRoom) opened.getParcelableExtra("chat_room_data")).getId());

        // Only created_by is set here, so the intent carries no room id.
        launch(new Intent(RuntimeEnvironment.getApplication(), ShortcutActivity.class).putExtra("created_by", me.id));
        assertEquals("Room not found!", ShadowToast.getTextOfLatestToast());

        launch(ShortcutActivity.generateIntent(RuntimeEnvironment.getApplication(), room.id, bob.id));
        assertEquals("This shortcut is created by another user", ShadowToast.getTextOfLatestToast());

        // 999_999 is used as a room id that no room in the server state has.
        launch(ShortcutActivity.generateIntent(RuntimeEnvironment.getApplication(), 999_999, me.id));
        nextStarted(SplashActivity.class);
    }

    @Test
    public void signedOutAShortcutGoesToSignIn() {
        // No account is signed in here, and the test only asserts that sign-in is started.
        launch(ShortcutActivity.generateIntent(RuntimeEnvironment.getApplication(), 5, 1));
        nextStarted(QismeAuthActivity.class);
    }
}
