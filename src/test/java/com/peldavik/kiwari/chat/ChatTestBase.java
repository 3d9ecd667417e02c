package com.peldavik.kiwari.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.peldavik.kiwari.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Chat tests: a second user on the server who talks to the signed-in one. */
public abstract class ChatTestBase extends ServerTest {
    private long lastTime;

    /** What the other user sends, as the chat API stores a posted comment (a millisecond after the last). */
    protected State.Comment say(State.Room room, State.Account who, String text) {
        synchronized (state) {
            State.Comment c = state.post(room, who.chatEmail, null, "text", text, null, null);
            c.time = lastTime = Math.max(c.time, lastTime + 1);
            return c;
        }
    }

    protected State.Room direct(State.Account a, State.Account b) {
        synchronized (state) {
            return state.directRoom(a, b);
        }
    }

    protected State.Room group(String name, State.Account creator, State.Account... members) {
        synchronized (state) {
            State.Room r = state.newRoom(name, true, false);
            r.creatorId = creator.id;
            r.admins.add(creator.id);
            r.addMember(creator.chatEmail);
            for (State.Account m : members) r.addMember(m.chatEmail);
            return r;
        }
    }

    /** The other user saved as a contact of the viewer on this app, under the given name. */
    protected com.peldavik.kiwari.appmaster.model.pojo.User saveContact(State.Account who, State.Account viewer, String name) {
        com.google.gson.JsonObject json;
        synchronized (state) {
            viewer.contacts.add(who.id);
            json = state.engineUser(who, viewer);
        }
        json.addProperty("fullname", name);
        com.peldavik.kiwari.appmaster.model.pojo.User user = com.peldavik.kiwari.appmaster.util.DataUtil.getGson()
                .fromJson(json, com.peldavik.kiwari.appmaster.model.pojo.User.class);
        com.peldavik.kiwari.appmaster.model.local.RealmHelper.getInstance().saveContact(user);
        return user;
    }

    /** A channel account (username for links) and its channel room, with the account as admin. */
    protected State.Room channel(String name, String username, State.Account creator) {
        synchronized (state) {
            creator.isChannel = true;
            creator.username = username;
            creator.inviteUrl = "chat.example/" + username;
            State.Room r = state.newRoom(name, true, true);
            r.creatorId = creator.id;
            r.admins.add(creator.id);
            r.addMember(creator.chatEmail);
            return r;
        }
    }

    /**
     * Runs the main looper until the condition holds, failing after 20 s of real time (the chat
     * stand-in polls in real time; the looper's clock is Robolectric's).
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        java.time.Instant end = java.time.Instant.now().plusSeconds(20);
        while (!condition.getAsBoolean()) {
            if (java.time.Instant.now().isAfter(end)) fail("timed out waiting for " + what);
            idle(Duration.ofMillis(100));
        }
    }

    /** The next activity the app started, waiting for it (the navigators start on a worker thread). */
    protected static Intent nextStarted(Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /**
     * Waits until the chat's poll has brought what was said so far in this user's rooms: one that
     * lands later has the open list fetch those rooms again while the test goes on.
     */
    protected void delivered() {
        String email = com.peldavik.sdk.Peldavik.getPeldavikAccount().getEmail();
        long newest = 0;
        synchronized (state) {
            for (State.Comment c : state.comments) {
                State.Room r = state.rooms.get(c.roomId);
                if (r != null && r.member(email) != null) newest = Math.max(newest, c.id);
            }
        }
        long last = newest;
        waitFor("the poll", () -> com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager.getInstance()
                .getLastReceivedCommentId() >= last);
    }

    /** Opens the chat list, once what was said has arrived, and taps the newest room, which must have that name; opens what it starts. */
    protected <T extends Activity> T openFromList(String name, Class<T> screen) {
        delivered();
        com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity main = open(com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity.class, null);
        androidx.recyclerview.widget.RecyclerView list = fragment(main, com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment.class)
                .getView().findViewById(com.peldavik.kiwari.R.id.rv_chatrooms);
        com.peldavik.kiwari.appmaster.ui.main.chat.ChatAdapter adapter = (com.peldavik.kiwari.appmaster.ui.main.chat.ChatAdapter) list.getAdapter();
        waitFor("the room " + name, () -> adapter.getItemCount() > 0 && adapter.getData().get(0).getName().equals(name));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return open(screen, nextStarted(screen));
    }

    protected static com.peldavik.sdk.ui.adapter.PeldavikChatAdapter messages(FragmentActivity room) {
        androidx.recyclerview.widget.RecyclerView list = fragment(room, com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment.class)
                .getView().findViewById(com.peldavik.kiwari.R.id.list_message);
        return (com.peldavik.sdk.ui.adapter.PeldavikChatAdapter) list.getAdapter();
    }

    protected static boolean shows(com.peldavik.sdk.ui.adapter.PeldavikChatAdapter adapter, String message) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getData().get(i).getMessage().equals(message)) return true;
        }
        return false;
    }

    /** Types the text in the room's composer and taps send. */
    protected static void type(FragmentActivity room, String text) {
        View chat = fragment(room, com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment.class).getView();
        ((android.widget.EditText) chat.findViewById(com.peldavik.kiwari.R.id.field_message)).setText(text);
        click(chat, com.peldavik.kiwari.R.id.button_send);
    }

    /** Long-presses the comment with that message in the room's list (selects it). */
    protected static void longPress(FragmentActivity room, String message) {
        androidx.recyclerview.widget.RecyclerView list = fragment(room, com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment.class)
                .getView().findViewById(com.peldavik.kiwari.R.id.list_message);
        com.peldavik.sdk.ui.adapter.PeldavikChatAdapter adapter = messages(room);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getData().get(i).getMessage().equals(message)) {
                list.scrollToPosition(i);
                idle(java.time.Duration.ofMillis(100));
                list.findViewHolderForAdapterPosition(i).itemView.performLongClick();
                return;
            }
        }
        fail("no comment " + message);
    }

    /** The selection action mode of a chat room. */
    protected static androidx.appcompat.view.ActionMode actionMode(com.peldavik.sdk.ui.PeldavikBaseChatActivity room) throws Exception {
        java.lang.reflect.Field field = com.peldavik.sdk.ui.PeldavikBaseChatActivity.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (androidx.appcompat.view.ActionMode) field.get(room);
    }

    protected String lastMessage(State.Room room) {
        synchronized (state) {
            State.Comment c = state.lastComment(room);
            return c == null ? null : c.message;
        }
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) fail("no view " + root.getResources().getResourceEntryName(id));
        v.performClick();
    }
}
