package com.peldavik.kiwari;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.ui.creategroupparticipants.CreateGroupAddParticipantsActivity;
import com.peldavik.kiwari.appmaster.ui.groupaddsubjects.CreateGroupAddSubjectsActivity;
import com.peldavik.kiwari.appmaster.ui.groupchatroom.GroupChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.selectcontact.SelectContactActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick participants, then name the group and create it. */
public class GroupCreateTest extends GroupServerTest {

    /** From the new-chat picker, tag participants (strip on top, search), next. */
    @Test
    public void participantsArePickedAndNoneIsRefused() {
        State.Account ann = signIn("+6281100001", "Ann");
        State.Account bob = account("+6281100002", "Bob");
        State.Account cid = account("+6281100003", "Cid");
        contacts(ann, bob, cid);

        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        tap(picker.findViewById(R.id.layout_new_group));
        CreateGroupAddParticipantsActivity create = Robolectric.buildActivity(CreateGroupAddParticipantsActivity.class,
                nextStarted(CreateGroupAddParticipantsActivity.class)).setup().get();
        RecyclerView contacts = create.findViewById(R.id.rv_contacts);
        RecyclerView tagged = create.findViewById(R.id.rv_tagged_contacts);
        assertEquals(Arrays.asList("Bob", "Cid"), names(contacts));

        // Nothing tagged: the screen says so and stays.
        tap(create.findViewById(R.id.fab_next));
        idle(Duration.ofMillis(300));
        assertNotNull(viewWithText(create.getWindow().getDecorView(), "Pilih anggota untuk bergabung dengan grup baru..."));
        assertNull(started());

        // Search narrows the list; tapping tags the contact into the strip.
        ((EditText) create.findViewById(R.id.etSearch)).setText("ci");
        idle(Duration.ofMillis(300));
        assertEquals(Collections.singletonList("Cid"), names(contacts));
        tapRow(contacts, "Cid");
        assertEquals(Collections.singletonList("Cid"), names(tagged));
        assertEquals("1", ((TextView) create.findViewById(R.id.tv_participant_count_value)).getText().toString());

        // Tapping the chip untags it again.
        tapRow(tagged, "Cid");
        assertEquals(Collections.emptyList(), names(tagged));
        tapRow(contacts, "Cid");

        tap(create.findViewById(R.id.fab_next));
        Intent next = nextStarted(CreateGroupAddSubjectsActivity.class);
        assertTrue(next.getStringExtra("tagged_users_json").contains("\"fullname\":\"Cid\""));
    }

    /**
     * An empty name is refused; back hands the picks, name and avatar to the participant
     * screen; create makes the group on the server and opens its room with every member.
     */
    @Test
    public void subjectScreenKeepsPicksAndCreatesTheGroup() throws Exception {
        State.Account ann = signIn("+6281100001", "Ann");
        State.Account bob = account("+6281100002", "Bob");
        State.Account cid = account("+6281100003", "Cid");
        contacts(ann, bob, cid);

        CreateGroupAddParticipantsActivity create =
                Robolectric.buildActivity(CreateGroupAddParticipantsActivity.class).setup().get();
        RecyclerView contacts = create.findViewById(R.id.rv_contacts);
        tapRow(contacts, "Bob");
        tapRow(contacts, "Cid");
        tap(create.findViewById(R.id.fab_next));
        Intent toSubjects = nextStarted(CreateGroupAddSubjectsActivity.class);

        CreateGroupAddSubjectsActivity subjects =
                Robolectric.buildActivity(CreateGroupAddSubjectsActivity.class, toSubjects).setup().get();
        RecyclerView picked = subjects.findViewById(R.id.rv_tagged_contacts);
        assertEquals(Arrays.asList("Bob", "Cid"), names(picked));

        // An empty name is refused with its message, and nothing is created.
        EditText name = subjects.findViewById(R.id.et_group_name);
        name.setText("   ");
        tap(subjects.findViewById(R.id.btn_create));
        assertEquals(subjects.getString(R.string.txt_group_name_empty), String.valueOf(name.getError()));
        assertNull(started());

        // An avatar through the crop step is uploaded and shown.
        tap(subjects.findViewById(R.id.iv_group_avatar));
        pickFromGallery(subjects);
        await("the avatar upload", () -> !lastDialog().isShowing());
        String avatar = PreferencesHelper.getInstance().getGroupAvatarTemp();
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:18080/files/"));

        // Back: Cid untagged here, a name typed; the participant screen takes all three back.
        tapRow(picked, "Cid");
        name.setText("Trip");
        subjects.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(subjects).getResultCode());
        Intent result = shadowOf(subjects).getResultIntent();
        assertEquals("Trip", result.getStringExtra("group_name_temp"));
        assertEquals(avatar, result.getStringExtra("group_avatar_url_temp"));
        shadowOf(create).receiveResult(toSubjects, Activity.RESULT_OK, result);
        idle(Duration.ofMillis(200));
        assertEquals(Collections.singletonList("Bob"), names(create.findViewById(R.id.rv_tagged_contacts)));

        // Next again: the subject screen shows the kept name; with every pick removed it refuses.
        tap(create.findViewById(R.id.fab_next));
        Intent again = nextStarted(CreateGroupAddSubjectsActivity.class);
        subjects = Robolectric.buildActivity(CreateGroupAddSubjectsActivity.class, again).setup().get();
        name = subjects.findViewById(R.id.et_group_name);
        assertEquals("Trip", name.getText().toString());
        picked = subjects.findViewById(R.id.rv_tagged_contacts);
        tapRow(picked, "Bob");
        tap(subjects.findViewById(R.id.btn_create));
        assertEquals("Cannot create group with zero participant...", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // Back on the participant screen Cid is tagged again; create makes the group with the
        // kept avatar on the server, and its room opens.
        tapRow(contacts, "Cid");
        tap(create.findViewById(R.id.fab_next));
        subjects = Robolectric.buildActivity(CreateGroupAddSubjectsActivity.class,
                nextStarted(CreateGroupAddSubjectsActivity.class)).setup().get();
        tap(subjects.findViewById(R.id.btn_create));
        // The room opens (over the main screen) once the engine has the group.
        Intent room = nextStarted(GroupChatRoomActivity.class);
        State.Room made;
        synchronized (state) {
            assertEquals(1, state.rooms.size());
            made = state.rooms.values().iterator().next();
        }
        assertEquals(3, RealmHelper.getInstance().getChatroomByPeldavikId(String.valueOf(made.id)).getUsers().size());
        synchronized (state) {
            assertEquals("Trip", made.name);
            assertTrue(made.group);
            assertEquals(3, made.members.size());
            assertNotNull(made.member(bob.chatEmail));
            assertNotNull(made.member(cid.chatEmail));
            assertTrue(made.admins.contains(ann.id));
            assertEquals(avatar, made.avatarUrl);
        }
        assertEquals("Cannot create group with zero participant...", ShadowToast.getTextOfLatestToast());
        GroupChatRoomActivity groupRoom = Robolectric.buildActivity(GroupChatRoomActivity.class, room).setup().get();
        idle(Duration.ofMillis(500));
        assertEquals("Trip", ((TextView) groupRoom.findViewById(R.id.tv_title)).getText().toString());
        String subtitle = ((TextView) groupRoom.findViewById(R.id.tv_subtitle)).getText().toString();
        assertTrue(subtitle, subtitle.contains("Bob") && subtitle.contains("Cid"));
    }
}
