/*
 * Checks that pinning and unpinning a chat changes local storage at once, while the server call
 * runs in AppJobService. A failed call is retried by an alarm. The test drains the services the
 * app started and runs only AppJobService, idles for the async work, then compares the server's
 * room state with the local pinned list. Membership is removed to make the server refuse and put
 * back to let a fired alarm succeed. When calls are refused, only the latest pin or unpin has to
 * reach the server.
 */
package com.peldavik.kiwari;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.service.AppJobService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pin and unpin a chat (DataManager → AppJobService → engine, retried by alarm). */
public class PinChatTest extends ServerTest {
    /**
     * Started services and alarms are recorded on this application, so both helpers read its
     * shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager dataManager = KiwariMasterApp.getInstance().getDataManager();

    /** Android runs the services the app started: here each AppJobService start, one by one. */
    private int runStartedJobs() {
        // Drains every started-service intent, but only AppJobService intents are run. Each run
        // gets the next start id from 1, and the return value counts those runs.
        int run = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (AppJobService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(AppJobService.class, intent).create().startCommand(0, ++run);
            }
        }
        // The 800 ms idle lets the job's server call and the local refetch finish before
        // assertions.
        idle(Duration.ofMillis(800));
        return run;
    }

    /**
     * The shadow lists, peeks and fires the alarms the app scheduled.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Takes the account out of the room (member null) or puts it back; returns its membership. */
    private State.Member member(State.Room room, State.Account account, State.Member member) {
        synchronized (state) {
            // Removing returns the old membership so a test can hold it and restore it later. It
            // returns null if the account was not a member.
            if (member == null) return room.members.remove(account.chatEmail);
            room.members.put(account.chatEmail, member);
            return member;
        }
    }

    /**
     * Searches only the pinned chatrooms, so null means the room is not pinned locally. Server ids
     * are compared as strings.
     */
    private Chatroom local(long roomId) {
        for (Chatroom c : RealmHelper.getInstance().getPinChatrooms()) {
            if (c.getPeldavikRoomId().equals(String.valueOf(roomId))) return c;
        }
        return null;
    }

    @Test
    public void pinIsLocalAtOnceThenSentAndRefetchedAndUnpinLikewise() {
        State.Account me = signIn("+6281200000001", "Ani");
        State.Room room, other;
        synchronized (state) {
            State.Account budi = state.newAccount("+6281200000002", null);
            State.Account citra = state.newAccount("+6281200000003", null);
            room = state.directRoom(me, budi);
            other = state.directRoom(me, citra);
        }
        Chatroom chatroom = dataManager.getChatroomByPeldavikRoomId(room.id).toBlocking().first();
        Chatroom second = dataManager.getChatroomByPeldavikRoomId(other.id).toBlocking().first();

        // The pin is written locally before any job runs. The server sees nothing until
        // runStartedJobs.
        dataManager.addPinChat(chatroom).toBlocking().first();
        assertNotNull("pinned locally before any server call", local(room.id));
        assertFalse(room.pinnedBy.contains(me.id));

        // One pin starts exactly one AppJobService run.
        assertEquals(1, runStartedJobs());
        assertTrue(room.pinnedBy.contains(me.id));
        Chatroom refetched = local(room.id);
        assertTrue(refetched.isPinChat());
        // After the refetch, the local pin id equals the id the server gave this account.
        assertEquals(room.pinIds.get(me.id).intValue(), refetched.getPinChatRoomId().intValue());

        // A later pin gets a larger pin id, so it comes first.
        dataManager.addPinChat(second).toBlocking().first();
        assertTrue(local(other.id).getPinChatRoomId() > refetched.getPinChatRoomId());
        runStartedJobs();
        List<Chatroom> pins = RealmHelper.getInstance().getPinChatrooms();
        // The newer pin sorts first in the local list.
        assertEquals(String.valueOf(other.id), pins.get(0).getPeldavikRoomId());

        dataManager.deletePinChat(local(room.id)).toBlocking().first();
        assertNull("unpinned locally at once", local(room.id));
        runStartedJobs();
        assertFalse(room.pinnedBy.contains(me.id));
        assertNull(local(room.id));
        // With every call accepted, no retry alarm is left.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void failingCallsAreRetriedByAlarmUntilTheServerTakesTheLastOne() {
        State.Account me = signIn("+6281200000001", "Ani");
        State.Room room;
        synchronized (state) {
            room = state.directRoom(me, state.newAccount("+6281200000002", null));
        }
        Chatroom chatroom = dataManager.getChatroomByPeldavikRoomId(room.id).toBlocking().first();
        // The server refuses while I am not a member of the room.
        State.Member member = member(room, me, null);
        dataManager.addPinChat(chatroom).toBlocking().first();
        runStartedJobs();
        assertFalse(room.pinnedBy.contains(me.id));
        assertNotNull("a retry alarm is set", alarms().peekNextScheduledAlarm());

        // It keeps failing: the alarm runs the job again, which sets the next alarm.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        assertEquals(1, runStartedJobs());
        assertFalse(room.pinnedBy.contains(me.id));
        assertNotNull(alarms().peekNextScheduledAlarm());

        // Restoring membership lets the next retry succeed.
        member(room, me, member);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        assertEquals(1, runStartedJobs());
        assertTrue(room.pinnedBy.contains(me.id));
        assertTrue(local(room.id).isPinChat());
        // A successful retry leaves no alarm behind.
        assertNull("no more retries", alarms().peekNextScheduledAlarm());

        // Unpin, then pin again, both refused: the retry carries the last one.
        member(room, me, null);
        dataManager.deletePinChat(local(room.id)).toBlocking().first();
        runStartedJobs();
        dataManager.addPinChat(chatroom).toBlocking().first();
        runStartedJobs();
        // Two refused calls still leave a single alarm, not one per call.
        assertEquals(1, alarms().getScheduledAlarms().size());
        member(room, me, member);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        runStartedJobs();
        // The retry sends the latest wish, pinned, and not the earlier unpin.
        assertTrue(room.pinnedBy.contains(me.id));
        assertTrue(local(room.id).isPinChat());
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
