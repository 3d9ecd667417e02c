/*
 * Robolectric tests drive the group chat room and its group detail screen against a shared server
 * `state`. Before each test one account is signed in, three more are seeded as its contacts, and a
 * group of three is made with the signed-in account as creator and admin. Each test opens the room
 * from the chat SDK's stored copy and taps its toolbar to start the detail, then plays the
 * activity lifecycle by hand, since nothing here hands results or lifecycle steps between screens.
 * Other accounts act through the base class's HTTP helpers, and outcomes are checked on screen, in
 * `state` under its lock, in the sync API's system events and in the local store. `openRoom`,
 * `openDetail` and `closeDetail` share `roomController`, `room` and `toDetail`, so within a test
 * they must run in that order.
 */
package com.peldavik.kiwari;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.ui.addgroupparticipants.AddGroupParticipantsActivity;
import com.peldavik.kiwari.appmaster.ui.changegroupname.ChangeGroupNameActivity;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.ui.groupchatroom.GroupChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.groupdetail.GroupDetailActivity;
import com.peldavik.kiwari.appmaster.ui.groupdetail.GroupMemberView;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatAdapter;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group detail and what it leads to. */
public class GroupDetailTest extends GroupServerTest {
    /**
     * `ann` is signed in on the device under test; the other three exist only on the server and in
     * the contact store, and act through `engine` and `chat`.
     */
    private State.Account ann, bob, cid, dan;
    private State.Room group;
    /**
     * Set by `openRoom`; `closeDetail` starts and resumes the room through it after the detail
     * closes.
     */
    private ActivityController<GroupChatRoomActivity> roomController;
    private GroupChatRoomActivity room;
    /**
     * The intent the room started for the detail; `closeDetail` passes it back with the result so
     * the room sees it as the answer to its own request.
     */
    private Intent toDetail;

    /**
     * Runs before every test: `dan` is a contact but not a member, which is why he is the only
     * candidate in `participantsAreAdded`, and the group's creator `ann` is its only admin unless
     * a test changes that.
     */
    @Before
    public void group() {
        ann = signIn("+6281100001", "Ann");
        bob = account("+6281100002", "Bob");
        cid = account("+6281100003", "Cid");
        dan = account("+6281100004", "Dan");
        contacts(ann, bob, cid, dan);
        group = group("Trip", ann, bob, cid);
    }

    /** The group room as the chat list opens it. */
    private GroupChatRoomActivity openRoom() {
        // Blocks on the first value the API's observable emits, so the room is in hand before the
        // intent is built.
        PeldavikChatRoom stored = PeldavikApi.getInstance().getChatRoom(group.id).toBlocking().first();
        // `setup()` takes the room through create, start and resume, so its views are laid out
        // before any tap.
        roomController = Robolectric.buildActivity(GroupChatRoomActivity.class,
                GroupChatRoomActivity.generateIntent(RuntimeEnvironment.getApplication(), stored, null, null, null, true, null))
                .setup();
        room = roomController.get();
        return room;
    }

    /** Taps the room's toolbar: the detail opens for a result over the room, which pauses. */
    private ActivityController<GroupDetailActivity> openDetail() {
        // The toolbar tap starts the detail; `nextStarted` waits for that intent and fails if
        // another screen was started.
        tap(room.findViewById(R.id.llToolbar));
        toDetail = nextStarted(GroupDetailActivity.class);
        // The room pauses before the detail is created and stops only after the detail is set up,
        // the order the platform uses when one screen covers another.
        roomController.pause();
        ActivityController<GroupDetailActivity> detail = Robolectric.buildActivity(GroupDetailActivity.class, toDetail).setup();
        roomController.stop();
        // Gives work the detail posted during setup half a second on the main looper before the
        // test reads its views.
        idle(Duration.ofMillis(500));
        return detail;
    }

    /** Closes the detail; the room gets its result and shows again, as the system does it. */
    private void closeDetail(ActivityController<GroupDetailActivity> detail) {
        GroupDetailActivity screen = detail.get();
        // The result code and intent the detail left are read from its shadow two lines below,
        // after it pauses.
        screen.onBackPressed();
        detail.pause();
        // The room gets the detail's result here, before it starts and resumes again, as on a
        // device.
        shadowOf(room).receiveResult(toDetail, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        roomController.start().resume();
        // The detail stops and is destroyed only after the room is back in front.
        detail.stop().destroy();
        idle(Duration.ofMillis(500));
    }

    /**
     * Reads the room toolbar's title; `subtitle` below reads the line under it.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    private static String subtitle(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_subtitle)).getText().toString();
    }

    /** The member rows of the detail: name and whether the admin mark shows. */
    private static List<String> members(GroupDetailActivity detail) {
        ViewGroup container = detail.findViewById(R.id.member_container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            rows.add(row.findViewById(R.id.tvIsAdmin).getVisibility() == View.VISIBLE ? name + " (admin)" : name);
        }
        return rows;
    }

    /**
     * Returns the first row whose name matches exactly; an `AssertionError` fails the test when no
     * row matches.
     */
    private static GroupMemberView row(GroupDetailActivity detail, String name) {
        ViewGroup container = detail.findViewById(R.id.member_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) return (GroupMemberView) row;
        }
        throw new AssertionError("no member row " + name);
    }

    /** Picks an item of the dialog shown last, by its text. */
    private static void choose(String item) {
        // Compares the text of each list item through `String.valueOf`, clicks the first match
        // with position and id both `i`, and idles briefly so the click's work runs.
        AlertDialog dialog = (AlertDialog) lastDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (item.equals(String.valueOf(dialog.getListView().getItemAtPosition(i)))) {
                dialog.getListView().performItemClick(null, i, i);
                idle(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no dialog item " + item);
    }

    /** The system events of the group, as a member's app fetches them from the chat API. */
    private List<String> events(State.Account as) throws Exception {
        List<String> events = new ArrayList<>();
        for (JsonElement e : chat("api/v1/chat/sync?last_received_comment_id=0&limit=100", as).getAsJsonObject("results").getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("room_id").getAsLong() == group.id && "system_event".equals(c.get("type").getAsString())) {
                JsonObject payload = c.getAsJsonObject("payload");
                events.add(payload.get("type").getAsString()
                        + (payload.has("object_email") ? " " + payload.get("object_email").getAsString() : ""));
            }
        }
        return events;
    }

    /** The detail shows avatar, name, members with the admins marked; the room follows it. */
    @Test
    public void detailShowsTheGroupAndTheRoomHeaderFollowsIt() throws Exception {
        // `state` is locked around every read and write in these tests, since the server side uses
        // it too.
        synchronized (state) {
            group.admins.add(bob.id);
        }
        openRoom();
        assertEquals("Trip", title(room));
        // Renamed from another member's phone while the room is open.
        engine("POST", "/api/v1/chat/conversations/change_group_name", bob,
                "chat_room_id", String.valueOf(group.id), "group_chat_name", "Trip 2");

        // The detail opens after the rename, so it must show the new name from the server, not the
        // one the room was opened with.
        ActivityController<GroupDetailActivity> detail = openDetail();
        GroupDetailActivity screen = detail.get();
        assertEquals("Trip 2", ((TextView) screen.findViewById(R.id.group_name)).getText().toString());
        // The member count line is the app's own format string filled with 3.
        assertEquals(String.format(screen.getString(R.string.txt_members_count), 3),
                ((TextView) screen.findViewById(R.id.member_title)).getText().toString());
        assertEquals(Arrays.asList("Ann (admin)", "Bob (admin)", "Cid"), members(screen));
        // The add-participant row shows because `ann` is admin here.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llAddParticipant).getVisibility());

        closeDetail(detail);
        // After the detail closes, the room header shows the new name too.
        assertEquals("Trip 2", title(room));
    }

    /** A member who is no admin: no add row, and a tap on a member offers the profile only. */
    @Test
    public void aMemberWhoIsNoAdminSeesNoAdminActions() {
        // `ann` loses admin and `bob` gains it before the room opens, so the detail loads this
        // admin set.
        synchronized (state) {
            group.admins.remove(ann.id);
            group.admins.add(bob.id);
        }
        openRoom();
        GroupDetailActivity screen = openDetail().get();
        assertEquals(Arrays.asList("Ann", "Bob (admin)", "Cid"), members(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.llAddParticipant).getVisibility());
        tap(row(screen, "Cid"));
        AlertDialog dialog = (AlertDialog) lastDialog();
        // A non-admin tapping a member gets a one-item dialog whose only item is the profile.
        assertEquals(1, dialog.getListView().getCount());
        assertEquals(screen.getString(R.string.txt_profile), dialog.getListView().getItemAtPosition(0));
    }

    /** Contacts not yet members are offered; the picked ones join on the server and show. */
    @Test
    public void participantsAreAdded() throws Exception {
        openRoom();
        ActivityController<GroupDetailActivity> detail = openDetail();
        GroupDetailActivity screen = detail.get();

        tap(screen.findViewById(R.id.button_add_member));
        Intent toAdd = nextStarted(AddGroupParticipantsActivity.class);
        AddGroupParticipantsActivity add = Robolectric.buildActivity(AddGroupParticipantsActivity.class, toAdd).setup().get();
        RecyclerView candidates = add.findViewById(R.id.rv_contacts);
        // `bob` and `cid` are already members, so of the three contacts only `dan` is offered.
        assertEquals(Arrays.asList("Dan"), names(candidates));

        // With nothing picked, next shows the zero-participant toast; the screen is then used
        // further, so it has not closed.
        tap(add.findViewById(R.id.fab_next));
        assertEquals(add.getString(R.string.txt_group_add_participant_zero), ShadowToast.getTextOfLatestToast());
        tapRow(candidates, "Dan");
        assertEquals(Arrays.asList("Dan"), names(add.findViewById(R.id.rv_tagged_contacts)));
        tap(add.findViewById(R.id.fab_next));
        // The add is done once the screen finishes, after its server call.
        await("the participants added", add::isFinishing);
        synchronized (state) {
            assertNotNull(group.member(dan.chatEmail));
        }
        assertTrue(events(bob).contains("add_member " + dan.chatEmail));

        // The add screen's result is handed to the detail by hand.
        shadowOf(screen).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // `bob` has no admin mark here since this test leaves the default admins.
        assertEquals(Arrays.asList("Ann (admin)", "Bob", "Cid", "Dan"), members(screen));
        // Every contact is a member now.
        tap(screen.findViewById(R.id.button_add_member));
        assertEquals(screen.getString(R.string.txt_all_contact_in_group), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        closeDetail(detail);
        // The subtitle is also the assertion message, so a failure shows what the room listed.
        assertTrue(subtitle(room), subtitle(room).contains("Dan"));
    }

    /** An admin makes a member admin and takes it back, and removes a participant. */
    @Test
    public void adminIsToggledAndAParticipantRemoved() throws Exception {
        openRoom();
        ActivityController<GroupDetailActivity> detail = openDetail();
        GroupDetailActivity screen = detail.get();

        tap(row(screen, "Bob"));
        choose(screen.getString(R.string.txt_add_as_admin));
        // Waits because the admin change is a server round trip before the row redraws.
        await("Bob made admin", () -> members(screen).contains("Bob (admin)"));
        synchronized (state) {
            assertTrue(group.admins.contains(bob.id));
        }

        tap(row(screen, "Bob"));
        choose(screen.getString(R.string.txt_delete_admin));
        // `contains("Bob")` matches only the plain name, so it holds once the admin mark is gone.
        await("Bob no admin", () -> members(screen).contains("Bob"));
        synchronized (state) {
            assertFalse(group.admins.contains(bob.id));
        }

        tap(row(screen, "Cid"));
        choose(screen.getString(R.string.txt_kick_from_group));
        // The full list is compared, so it also checks that `bob` stayed a non-admin member.
        await("Cid removed", () -> members(screen).equals(Arrays.asList("Ann (admin)", "Bob")));
        synchronized (state) {
            assertNull(group.member(cid.chatEmail));
        }
        // The removal is seen from `bob`'s sync as a `remove_member` event naming `cid`'s chat
        // email.
        assertTrue(events(bob).contains("remove_member " + cid.chatEmail));

        closeDetail(detail);
        assertFalse(subtitle(room), subtitle(room).contains("Cid"));
    }

    /** Rename through ChangeGroupNameActivity; an empty name is refused. */
    @Test
    public void groupIsRenamed() throws Exception {
        openRoom();
        ActivityController<GroupDetailActivity> detail = openDetail();
        GroupDetailActivity screen = detail.get();

        tap(screen.findViewById(R.id.button_edit_group_name));
        Intent toRename = nextStarted(ChangeGroupNameActivity.class);
        ChangeGroupNameActivity rename = Robolectric.buildActivity(ChangeGroupNameActivity.class, toRename).setup().get();
        EditText name = rename.findViewById(R.id.et_group_name);
        // The rename screen starts with the current name filled in.
        assertEquals("Trip", name.getText().toString());

        // A name of spaces only is refused: the field shows the empty-name error and the screen
        // stays open.
        name.setText("  ");
        tap(rename.findViewById(R.id.btn_save));
        assertEquals(rename.getString(R.string.txt_group_name_empty), String.valueOf(name.getError()));
        assertFalse(rename.isFinishing());

        name.setText("Weekend");
        tap(rename.findViewById(R.id.btn_save));
        await("the rename", rename::isFinishing);
        synchronized (state) {
            assertEquals("Weekend", group.name);
        }
        // The rename event has no `object_email`, so the bare type is matched.
        assertTrue(events(bob).contains("change_room_name"));

        // The detail gets the rename result by hand and must show the new name; after
        // `closeDetail`, so must the room header.
        shadowOf(screen).receiveResult(toRename, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Weekend", ((TextView) screen.findViewById(R.id.group_name)).getText().toString());
        closeDetail(detail);
        assertEquals("Weekend", title(room));
    }

    /** A new avatar through the crop step, and the avatar in full screen. */
    @Test
    public void avatarIsChangedAndShownFullScreen() throws Exception {
        openRoom();
        GroupDetailActivity screen = openDetail().get();
        // No avatar yet: full screen refuses.
        tap(screen.findViewById(R.id.group_photo));
        assertEquals(screen.getString(R.string.txt_error_rendering_image), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        tap(screen.findViewById(R.id.button_edit_picture));
        // Runs the source dialog, the gallery answer and the crop step, whose result goes back to
        // the detail.
        pickFromGallery(screen);
        await("the new avatar", () -> {
            synchronized (state) {
                return group.avatarUrl != null;
            }
        });
        String avatar;
        synchronized (state) {
            avatar = group.avatarUrl;
        }
        // Opening the stored URL and reading one byte checks that the uploaded avatar is served.
        try (java.io.InputStream in = new URL(avatar).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // Waits until the last shown dialog is dismissed before tapping the photo again.
        await("the detail redrawn", () -> !lastDialog().isShowing());
        tap(screen.findViewById(R.id.group_photo));
        Intent full = nextStarted(FullscreenActivity.class);
        // The full-screen intent's extras, as a string, must contain the new avatar URL.
        assertTrue(full.getExtras().toString(), full.getExtras().toString().contains(avatar));
    }

    /** Leave after the confirm; main screen, and the others see the left-room event. */
    @Test
    public void memberLeavesTheGroup() throws Exception {
        // The main screen is the task's root under the room: its chat list shows the group.
        MainTabbedActivity main = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
        // Takes the chat list's adapter from the `ChatsFragment` among the main screen's
        // fragments; `chats` is a final copy so the lambdas can read it.
        ChatAdapter list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatsFragment) list = (ChatAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv_chatrooms)).getAdapter();
        }
        ChatAdapter chats = list;
        // The main screen must list this one group before the room opens over it.
        await("the group in the list", () -> chats.getItemCount() == 1);
        openRoom();
        GroupDetailActivity screen = openDetail().get();

        tap(screen.findViewById(R.id.button_leave_group));
        AlertDialog confirm = (AlertDialog) lastDialog();
        // The negative button cancels: after idling, `ann` is still a member on the server.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ofMillis(300));
        synchronized (state) {
            assertNotNull(group.member(ann.chatEmail));
        }

        tap(screen.findViewById(R.id.button_leave_group));
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toMain = nextStarted(MainTabbedActivity.class);
        // The main screen is started with `FLAG_ACTIVITY_CLEAR_TASK`, so the room and detail are
        // not left in the task.
        assertTrue((toMain.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        synchronized (state) {
            assertNull(group.member(ann.chatEmail));
        }
        assertTrue(events(bob).contains("left_room " + ann.chatEmail));
        // The already-running main screen's list drops the group without being rebuilt.
        await("the group gone from the list", () -> chats.getItemCount() == 0);
    }

    /**
     * After the detail pauses and resumes its live updates still come (another admin adds
     * a member); once it closes, the group room listens again (its user removed: the dialog).
     */
    @Test
    public void detailFollowsLiveChangesAfterAPauseAndTheRoomStillListens() throws Exception {
        synchronized (state) {
            // `bob` is made admin before he adds and removes participants from his side.
            group.admins.add(bob.id);
        }
        openRoom();
        ActivityController<GroupDetailActivity> detail = openDetail();
        // The detail pauses and resumes before the server change, so its live updates must survive
        // a pause.
        detail.pause().resume();
        engine("POST", "/api/v1/chat/conversations/" + group.id + "/participants", bob, "user_id[]", String.valueOf(dan.id));
        await("Dan in the detail", () -> members(detail.get()).contains("Dan"));

        closeDetail(detail);
        // For a DELETE, `engine` sends the fields in the query string rather than a form body.
        engine("DELETE", "/api/v1/chat/conversations/" + group.id + "/participants", bob, "user_id[]", String.valueOf(ann.id));
        await("the removed dialog", () -> lastDialog() != null && lastDialog().isShowing()
                && viewWithText(lastDialog().getWindow().getDecorView(), "Sorry, you are removed by Admin") != null);
        // Once the removal dialog shows, the group is gone from the local store.
        assertNull(RealmHelper.getInstance().getChatroomByPeldavikId(String.valueOf(group.id)));
    }

    /** The removed user's app, on the group detail, shows the removal and drops the room. */
    @Test
    public void aRemovedMembersAppDropsTheRoom() throws Exception {
        openRoom();
        ActivityController<GroupDetailActivity> detail = openDetail();
        // The local store holds the group before the removal, so the later null check shows it was
        // dropped.
        assertNotNull(RealmHelper.getInstance().getChatroomByPeldavikId(String.valueOf(group.id)));
        // Ann is signed in here; Bob made admin removes her from his phone.
        synchronized (state) {
            // `bob` gains admin on the server only, after the detail has loaded.
            group.admins.add(bob.id);
        }
        engine("DELETE", "/api/v1/chat/conversations/" + group.id + "/participants", bob, "user_id[]", String.valueOf(ann.id));
        // The `instanceof` check also fails while no dialog has been shown yet, so the wait keeps
        // polling until the kicked-by-admin text appears.
        await("the removed dialog", () -> lastDialog() instanceof AlertDialog && lastDialog().isShowing()
                && viewWithText(lastDialog().getWindow().getDecorView(), detail.get().getString(R.string.txt_kicked_by_admin)) != null);
        assertNull(RealmHelper.getInstance().getChatroomByPeldavikId(String.valueOf(group.id)));
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the removal dialog leads to the main screen.
        nextStarted(MainTabbedActivity.class);
    }
}
