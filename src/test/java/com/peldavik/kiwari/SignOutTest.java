/*
 * The test builds up state across the app, the chat SDK, the call client, the server's device
 * tokens and the notification bar, then calls DataManager.signOut and checks each part is cleared.
 * A second account and a direct room are made on the server under the state lock, and a message
 * from that account produces the notification and the unread count.
 */
package com.peldavik.kiwari;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.service.FirebaseService;
import com.peldavik.qisme.auth.QAuth;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-out clears what the app and the chat SDK keep. */
public class SignOutTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signOutClearsTheAppTheChatSdkAndTheCallClient() {
        State.Account me = signIn("+6281200000001", "Ani");
        State.Account budi;
        State.Room room;
        synchronized (state) {
            budi = state.newAccount("+6281200000002", null);
            budi.fullname = "Budi";
            room = state.directRoom(me, budi);
        }
        DataManager dataManager = KiwariMasterApp.getInstance().getDataManager();
        // Fetching the room through DataManager stores it locally, which the Realm check after
        // sign-out relies on.
        dataManager.getChatroomByPeldavikRoomId(room.id).toBlocking().first();
        PeldavikRtc.register(me.chatEmail, "Ani", null);
        // Vibration is turned off for the room so that the check after sign-out can see it reset
        // to on.
        ChatPreferencesHelper.getInstance().setEnableVibration(room.id, false);
        // A new Firebase token makes the app register it with the server, which shows up in
        // me.deviceTokens.
        Robolectric.buildService(FirebaseService.class).create().get().onNewToken("token-1");
        idle(Duration.ofSeconds(1));
        synchronized (state) {
            // Budi's message, once it arrives, gives a notification whose id is the room id and a
            // nonzero unread count.
            state.post(room, budi.chatEmail, null, "text", "Halo", null, null);
        }
        idle(Duration.ofSeconds(3));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification((int) room.id));
        assertTrue(PreferencesHelper.getInstance().getUnreadCount() > 0);
        assertTrue(me.deviceTokens.contains("token-1"));

        // The idle after signOut lets its background work finish before the checks.
        dataManager.signOut();
        idle(Duration.ofSeconds(1));

        assertFalse(QAuth.Companion.getInstance().isLoggedIn());
        assertFalse(PreferencesHelper.getInstance().getLoggedInStatus());
        assertEquals("", PreferencesHelper.getInstance().getFirebaseToken());
        assertEquals(0, PreferencesHelper.getInstance().getUnreadCount());
        assertNull(RealmHelper.getInstance().getChatroomByPeldavikId(String.valueOf(room.id)));
        assertTrue(ChatPreferencesHelper.getInstance().isEnableVibration(room.id));
        assertNull(Peldavik.getPeldavikAccount());
        assertNull(Peldavik.getDataStore().getChatRoom(room.id));
        // Sign-out has to remove the device token on the server as well as clear local state.
        assertFalse("the chat server no longer pushes to this device", me.deviceTokens.contains("token-1"));
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(PeldavikRtc.isRegistered());
    }
}
