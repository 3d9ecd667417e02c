/*
 * Drives the app's FirebaseService the way FCM would and checks where each push ends up. The push
 * helper builds a RemoteMessage from a data map, hands it to a newly created service's
 * onMessageReceived, then idles the looper so background work can finish. A "peldavik_sdk" payload
 * is stored by the chat SDK and notified under its room id. A "pn_type" payload becomes a launcher
 * notification keyed by the type's hashCode, and a "system_event_type" call event starts the call
 * screen; a map with neither key leaves no trace. The token test checks when onNewToken's token
 * reaches the server account's deviceTokens.
 */
package com.peldavik.kiwari;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.RemoteMessage;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.service.FirebaseService;
import com.peldavik.qisme.auth.QAuth;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.call.wrapper.PeldavikCall;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.call.wrapper.ui.PeldavikCallActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Map;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push routing and new push tokens, through the app's FirebaseService. */
@Config(shadows = PushTest.ShadowPlayServices.class)
public class PushTest extends ServerTest {
    /**
     * The Robolectric application of the running test, used for system services and for reading
     * which activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device has Play services (the host has none), so the app registers its push token. */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Reports success for any context, so the app's Play services check passes on a host
            // without them.
            return ConnectionResult.SUCCESS;
        }
    }

    /** FCM hands a data message to the app's messaging service. */
    private static void push(Map<String, String> data) {
        // The builder needs a destination to build the message, but only the data map reaches the
        // service and the tests read nothing else.
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();
        // A new service per push, so nothing held in a service object carries over; create() runs
        // onCreate before the message is delivered.
        Robolectric.buildService(FirebaseService.class).create().get().onMessageReceived(message);
        // The 600 ms idle lets posted and background work finish before callers look at the data
        // store or notifications.
        idle(Duration.ofMillis(600));
    }

    /**
     * The shadow keeps every notification the app posted, readable by id and countable with
     * size().
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void chatPushIsTakenByTheChatSdkAndNotified() throws Exception {
        State.Account me = signIn("+6281200000001", "Ani");
        State.Account budi;
        State.Room room;
        // Server state is also used by the server's threads, so it is changed only under its lock.
        synchronized (state) {
            budi = state.newAccount("+6281200000002", null);
            budi.fullname = "Budi";
            room = state.directRoom(me, budi);
        }
        // A chat comment as the chat SDK's push carries it; "push-1" is the unique_id looked up
        // below, and room_id decides the notification id.
        JSONObject comment = new JSONObject().put("id", 9001).put("room_id", room.id)
                .put("unique_id", "push-1").put("message", "Halo dari push").put("type", "text")
                .put("email", budi.chatEmail).put("username", "Budi")
                .put("unix_timestamp", System.currentTimeMillis()).put("status", "sent");
        push(Map.of("peldavik_sdk", comment.toString()));

        assertNotNull(Peldavik.getDataStore().getComment("push-1"));
        // The chat notification's id is the room id narrowed to int.
        Notification shown = notifications().getNotification((int) room.id);
        assertNotNull(shown);
        assertEquals("Halo dari push", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void appPushesGoByTheirKeyAndOthersAreDropped() {
        State.Account me = signIn("+6281200000001", "Ani");
        State.Account budi;
        synchronized (state) {
            budi = state.newAccount("+6281200000002", null);
            budi.fullname = "Budi";
        }

        push(Map.of("pn_type", "announcement", "title", "Kabar", "body", "Versi baru tersedia"));
        // App pushes are notified under the hashCode of their pn_type, so one id serves each type
        // and a second "announcement" would replace this one.
        Notification notice = notifications().getNotification("announcement".hashCode());
        assertEquals("Kabar", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Versi baru tersedia", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // contentIntent is a PendingIntent; its shadow exposes the saved Intent, which must target
        // the package's launcher component.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), open.getComponent());

        // Budi calls Ani. Each user is built by state.engineUser from the other's side, and
        // is_video arrives as the string "true".
        push(Map.of("system_event_type", "call", "call_event", "incoming", "call_room_id", "call-77",
                "is_video", "true", "caller_user", state.engineUser(budi, me).toString(),
                "callee_user", state.engineUser(me, budi).toString()));
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // activities started after this one.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(PeldavikCallActivity.class.getName(), call.getComponent().getClassName());
        PeldavikCall incoming = (PeldavikCall) call.getSerializableExtra(PeldavikCallActivity.EXTRA_CALL);
        // Ani is callee_user, so the app on her device takes the callee role and shows Budi as the
        // other party.
        assertEquals(PeldavikRtc.CallAs.CALLEE, incoming.getCallAs());
        assertEquals(PeldavikRtc.CallType.VIDEO, incoming.getCallType());
        assertEquals("Budi", incoming.getOtherDisplayName());

        // Earlier pushes already posted notifications, so the count is compared before and after
        // rather than against zero.
        int shownBefore = notifications().size();
        push(Map.of("message", "neither key", "title", "?"));
        assertEquals(shownBefore, notifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newTokenIsStoredAndRegisteredWithTheEngineWhenSignedInElseAtSignIn() {
        // Only the engine registration is looked at: the chat's own push registration is off.
        Peldavik.getChatConfig().setEnableFcmPushNotification(false);
        // The chat config is restored in finally, so later tests get FCM registration back even if
        // an assertion here fails.
        try {
            FirebaseService service = Robolectric.buildService(FirebaseService.class).create().get();
            // Signed out, the token can only be kept in preferences.
            service.onNewToken("token-signed-out");
            assertEquals("token-signed-out", PreferencesHelper.getInstance().getFirebaseToken());

            State.Account me = signIn("+6281200000001", "Ani");
            idle(Duration.ofMillis(300));
            // The signIn helper alone does not run the verification callback, so the stored token
            // has not been sent yet.
            assertFalse(me.deviceTokens.contains("token-signed-out"));
            // Calling the verification callback's onSuccess as a finished sign-in would is what
            // sends the stored token to the engine.
            QAuth.Companion.getInstance().getConfig().getVerificationCallback()
                    .onSuccess(QAuth.Companion.getInstance().getIdentity(), app);
            idle(Duration.ofMillis(800));
            assertTrue("registered at sign-in", me.deviceTokens.contains("token-signed-out"));

            // A rotated token while signed in is stored and registered without any further sign-in
            // step.
            service.onNewToken("token-rotated");
            idle(Duration.ofMillis(800));
            assertEquals("token-rotated", PreferencesHelper.getInstance().getFirebaseToken());
            assertTrue("registered at once", me.deviceTokens.contains("token-rotated"));
        } finally {
            Peldavik.getChatConfig().setEnableFcmPushNotification(true);
        }
    }
}
