package com.peldavik.kiwari;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.local.ChatPreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.call.wrapper.PeldavikCall;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.call.wrapper.ui.PeldavikCallActivity;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app does with comments the chat SDK receives while no room
 * is open: its notification interceptors, the notification tap, and KiwariMasterApp's fan-out.
 */
public class NotificationTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until accounts() runs; every test calls it first.
     */
    private State.Account me, budi, carla;


    /** Signed in as Ani; Budi and Carla are other users of the server. */
    private void accounts() {
        me = signIn("+6281200000001", "Ani");
        synchronized (state) {
            budi = state.newAccount("+6281200000002", null);
            budi.fullname = "Budi";
            // Only Budi gets an access token, since callEvent authenticates as the caller and Budi
            // is the only caller used.
            budi.accessToken = state.token();
            carla = state.newAccount("+6281200000003", null);
            carla.fullname = "Carla";
        }
        idle(Duration.ofSeconds(1));
    }

    /**
     * Each call creates a new group room named Tim, with Budi as creator and all three accounts as
     * members.
     */
    private State.Room group() {
        synchronized (state) {
            State.Room room = state.newRoom("Tim", true, false);
            room.creatorId = budi.id;
            room.addMember(budi.chatEmail);
            room.addMember(me.chatEmail);
            room.addMember(carla.chatEmail);
            return room;
        }
    }

    /**
     * Posts a text comment from the account's chat email; extras, such as is_broadcast, are passed
     * through as given and may be null.
     */
    private State.Comment say(State.Room room, State.Account from, String text, JsonObject extras) {
        synchronized (state) {
            return state.post(room, from.chatEmail, null, "text", text, null, extras);
        }
    }

    /**
     * Posts a system event as Budi, with the type given for both type arguments; objectEmail names
     * the affected member, for example me for the user's own removal.
     */
    private void event(State.Room room, String type, String objectEmail, JsonObject inner) {
        synchronized (state) {
            state.systemEvent(room, budi.chatEmail, type, type, objectEmail, inner);
        }
    }

    /** The chat SDK fetches new comments every two seconds. */
    private static void arrive() {
        // Three seconds cover one two-second fetch with time to spare.
        idle(Duration.ofMillis(3000));
    }

    private Notification shown(State.Room room) {
        // Null when nothing is posted under the room's id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int) room.id);
    }

    @Test
    public void notificationTakesTheRoomsChannelSoundVibrationAndLightAndRaisesTheBadge() {
        accounts();
        State.Room room;
        synchronized (state) {
            room = state.directRoom(me, budi);
        }
        ChatPreferencesHelper prefs = ChatPreferencesHelper.getInstance();
        // The room's ringtone, vibration, LED colour and channel are set before the message
        // arrives, so the notification can be checked against them.
        prefs.setRingtone(room.id, "content://media/internal/audio/media/7");
        prefs.setEnableVibration(room.id, true);
        prefs.setLedColor(room.id, Color.GREEN);
        prefs.setRoomRingtoneChannel(room.id, "room_" + room.id + "_v2");
        // The badge count is read before the message, so the check below proves exactly one
        // increase.
        int badge = PreferencesHelper.getInstance().getUnreadCount();

        say(room, budi, "Halo Ani", null);
        arrive();
        Notification n = shown(room);
        assertEquals("Halo Ani", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("room_" + room.id + "_v2", n.getChannelId());
        assertEquals(badge + 1, PreferencesHelper.getInstance().getUnreadCount());

        // From API 26 the room's channel carries sound, vibration and light; the builder gets
        // them for older devices, as the chat SDK hands it to the app's interceptor.
        PeldavikComment comment = Peldavik.getDataStore().getComments(room.id, 1).get(0);
        // A builder with a null channel stands for a pre-API-26 device; the interceptor must
        // return true and fill in sound, vibration and light itself.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, (String) null);
        assertTrue(Peldavik.getChatConfig().getNotificationBuilderInterceptor().intercept(builder, comment));
        Notification old = builder.build();
        assertEquals("content://media/internal/audio/media/7", String.valueOf(old.sound));
        // The vibration pattern is fixed, whatever the room's settings are.
        assertArrayEquals(new long[]{100, 300, 600, 300, 100}, old.vibrate);
        assertEquals(Color.GREEN, old.ledARGB);
        assertEquals(3000, old.ledOnMS);
    }

    @Test
    public void noNotificationForOwnRemovalCallEventsOrMutedRooms() throws Exception {
        accounts();
        State.Room team = group();
        // The blocking fetch puts the room into the app's room list first, so the later Realm null
        // check proves it was removed.
        KiwariMasterApp.getInstance().getDataManager().getChatroomByPeldavikRoomId(team.id).toBlocking().first();
        event(team, "remove_member", me.chatEmail, null);
        arrive();
        assertNull(shown(team));
        assertNull("the room is deleted on the chat side", Peldavik.getDataStore().getChatRoom(team.id));
        assertNull("and in the room list", RealmHelper.getInstance().getChatroomByPeldavikId(String.valueOf(team.id)));

        State.Room direct;
        synchronized (state) {
            direct = state.directRoom(me, budi);
        }
        // An incoming call event in a direct room must post no notification.
        callEvent(budi, me, "incoming");
        arrive();
        assertNull(shown(direct));
        // Drops the call screen start that the incoming event caused, so it cannot be mistaken for
        // a later start.
        shadowOf(app).getNextStartedActivity();

        State.Room muted = group();
        // Mutes only this room; the direct room stays enabled until the global switch below.
        ChatPreferencesHelper.getInstance().setEnableNotification(muted.id, false);
        say(muted, budi, "Ada rapat?", null);
        arrive();
        assertNull(shown(muted));

        // With notifications off everywhere, even the direct room that notified before stays
        // silent.
        ChatPreferencesHelper.getInstance().setEnableNotification(false);
        say(direct, budi, "Halo?", null);
        arrive();
        assertNull(shown(direct));
    }

    @Test
    public void tapOpensTheRoomOverTheMainScreenReportsBroadcastsAndOpeningLowersTheBadge() throws Exception {
        accounts();
        State.Room room;
        synchronized (state) {
            room = state.directRoom(me, budi);
        }
        // The is_broadcast extra marks the comment as a broadcast, which the tap must report as
        // read on the server.
        JsonObject broadcast = new JsonObject();
        broadcast.addProperty("is_broadcast", true);
        say(room, budi, "Promo minggu ini", broadcast);
        arrive();
        int badge = PreferencesHelper.getInstance().getUnreadCount();
        assertTrue(badge > 0);

        // Sending the content intent acts as the user's tap on the notification.
        shown(room).contentIntent.send();
        idle(Duration.ofSeconds(2));
        // The server keeps a per-user broadcast status, and the tap must set Ani's to read.
        assertEquals("read", room.broadcastStatus.get(me.id));
        // The room is started on top of the main screen (the latest start comes first).
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatAjaChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        Intent parent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabbedActivity.class.getName(), parent.getComponent().getClassName());
        PeldavikChatRoom opened = chat.getParcelableExtra("chat_room_data");
        assertEquals(room.id, opened.getId());

        // Opening the room screen itself lowers the badge by exactly one.
        Robolectric.buildActivity(ChatAjaChatRoomActivity.class, chat).setup();
        idle(Duration.ofMillis(500));
        assertEquals(badge - 1, PreferencesHelper.getInstance().getUnreadCount());

        // A tap on another member's removal opens nothing.
        shadowOf(app).clearNextStartedActivities();
        State.Room team = group();
        event(team, "remove_member", carla.chatEmail, null);
        arrive();
        // A notification still exists for another member's removal, since contentIntent is read
        // from it; only the tap does nothing.
        shown(team).contentIntent.send();
        idle(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void commentsFanOutToTheRoomListCallsAndContacts() throws Exception {
        accounts();
        State.Room room;
        synchronized (state) {
            room = state.directRoom(me, budi);
        }
        // Preloads the room into the list, as above, so the comment updates an existing Realm row.
        KiwariMasterApp.getInstance().getDataManager().getChatroomByPeldavikRoomId(room.id).toBlocking().first();
        say(room, budi, "Sudah sampai?", null);
        arrive();
        Chatroom listed = RealmHelper.getInstance().getChatroomByPeldavikId(String.valueOf(room.id));
        assertEquals("Sudah sampai?", listed.getLastMessage());
        // One unread comment gives a list unread count of 1.
        assertEquals(1, listed.getUnreadCount());

        callEvent(budi, me, "incoming");
        arrive();
        Intent callIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PeldavikCallActivity.class.getName(), callIntent.getComponent().getClassName());
        PeldavikCall call = (PeldavikCall) callIntent.getSerializableExtra(PeldavikCallActivity.EXTRA_CALL);
        // On the receiving side the call is taken as callee, and the caller is named by Budi's
        // chat email.
        assertEquals(PeldavikRtc.CallAs.CALLEE, call.getCallAs());
        assertEquals(budi.chatEmail, call.getCallerUsername());
        PeldavikCallActivity screen = Robolectric.buildActivity(PeldavikCallActivity.class, callIntent).setup().get();
        // The same call room id (from callEvent) ties the cancel to the incoming call already
        // shown.
        callEvent(budi, me, "cancel");
        arrive();
        assertTrue("the caller's cancel closes the live call screen", screen.isFinishing());

        State.Room withCarla;
        JsonObject inner = new JsonObject();
        synchronized (state) {
            // Carla is added to Ani's contacts on the server before the event, and the event's
            // user payload is her server record as seen by Ani.
            me.contacts.add(carla.id);
            withCarla = state.directRoom(me, carla);
            inner.addProperty("system_event_type", "new_user_in_contact");
            inner.add("user", state.engineUser(carla, me));
        }
        event(withCarla, "new_user_in_contact", null, inner);
        arrive();
        // The event must store Carla in Realm as a contact, with her chat email.
        User saved = RealmHelper.getInstance().getContactById(carla.id);
        assertNotNull(saved);
        assertEquals(carla.chatEmail, saved.getPeldavikEmail());
        assertTrue(saved.isContact());
    }

    /** The other side's app tells the engine about a call event (POST /api/v1/calls). */
    private void callEvent(State.Account from, State.Account to, String event) throws Exception {
        // The server url comes from a string resource and ends with a slash, so the path is
        // appended directly.
        String url = app.getString(R.string.stand_in_server_url) + "api/v1/calls";
        FormBody form = new FormBody.Builder().add("access_token", from.accessToken)
                .add("user_email", to.chatEmail).add("user_type", "callee")
                .add("call_room_id", "call-" + from.id + "-" + to.id).add("is_video", "false")
                .add("call_event", event).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute()) {
            // Anything but HTTP 200 fails the test at this point, before the app is polled.
            assertEquals(200, response.code());
        }
    }
}
