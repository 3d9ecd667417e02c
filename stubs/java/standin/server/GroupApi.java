package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.State.Account;
import standin.server.State.Member;
import standin.server.State.Room;

/**
 * The engine's group and channel endpoints of the stand-in server (part of the stand-in for the
 * app's engine API): make a chat room a group, add and remove participants and admins, leave,
 * rename, change the avatar, list participants, and the file uploader. They act on the chat
 * API's rooms in State and post the system-event comments (add_member, remove_member, left_room,
 * change_room_name) that the members' apps read. Answers {"data": ...}.
 */
public class GroupApi {
    /**
     * The sender of the system events: the server itself, so that every member's app (the
     * actor's too, e.g. the one who left) receives them as others' comments.
     */
    static final String SYSTEM = "system@chat.local";
    private final StandInServer server;

    public GroupApi(StandInServer server) {
        this.server = server;
        server.route("POST", "/api/v1/chat/conversations/group_chat", this::createGroup);
        server.route("POST", "/api/v1/chat/conversations/change_group_name", this::changeName);
        server.route("POST", "/api/v1/chat/conversations/change_group_avatar", this::changeAvatar);
        server.route("GET", "/api/v1/chat/conversations/{room_id}/participants", this::participants);
        server.route("POST", "/api/v1/chat/conversations/{room_id}/participants", call -> changeMembers(call, true));
        server.route("DELETE", "/api/v1/chat/conversations/{room_id}/participants", call -> changeMembers(call, false));
        server.route("POST", "/api/v1/chat/conversations/{room_id}/admins", call -> changeAdmins(call, true));
        server.route("DELETE", "/api/v1/chat/conversations/{room_id}/admins", call -> changeAdmins(call, false));
        server.route("POST", "/api/v1/chat/conversations/{room_id}/leave_group", this::leave);
        server.route("POST", "/api/v1/files/uploader", this::upload);
    }

    // ---- requests -------------------------------------------------------------------------------

    /** The signed-in engine user of a call, or null after answering 401. */
    private Account caller(StandInServer.Call call, String token) throws IOException {
        Account a = server.state.byAccessToken(token);
        if (a == null) call.error(401, 401, "invalid access token");
        return a;
    }

    /** A group or channel the caller belongs to, or null after answering 404 or 403. */
    private Room room(StandInServer.Call call, String id, Account caller) throws IOException {
        Room r = null;
        try {
            r = server.state.rooms.get(Long.parseLong(id));
        } catch (NumberFormatException | NullPointerException ignored) {
            // answered below
        }
        if (r == null || !(r.group || r.channel)) {
            call.error(404, 404, "group not found");
            return null;
        }
        if (r.member(caller.chatEmail) == null) {
            call.error(403, 403, "you are not a participant of this group");
            return null;
        }
        return r;
    }

    private boolean isAdmin(StandInServer.Call call, Room r, Account caller) throws IOException {
        if (r.admins.contains(caller.id)) return true;
        call.error(403, 403, "only an admin of this group can do that");
        return false;
    }

    private void answerRoom(StandInServer.Call call, Room r, Account viewer) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("data", server.state.engineChatroom(r, viewer));
        call.json(200, answer);
    }

    /** The accounts of the given user ids, or null after answering 400/404. */
    private List<Account> accounts(StandInServer.Call call, String field) throws IOException {
        List<String> ids = call.values(field);
        if (ids.isEmpty()) {
            call.error(400, 400, field + " is missing");
            return null;
        }
        List<Account> accounts = new ArrayList<>();
        for (String id : ids) {
            Account a = null;
            try {
                a = server.state.accounts.get(Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // answered below
            }
            if (a == null) {
                call.error(404, 404, "no user with id " + id);
                return null;
            }
            accounts.add(a);
        }
        return accounts;
    }

    // ---- endpoints ------------------------------------------------------------------------------

    /** Registers a chat group made by the caller as an engine group: name, avatar, members, admin. */
    private void createGroup(StandInServer.Call call) throws Exception {
        Account me = caller(call, call.param("access_token"));
        if (me == null) return;
        Room r = room(call, call.param("peldavik_room_id"), me);
        if (r == null) return;
        String name = call.param("chat_name");
        if (name == null || name.trim().isEmpty()) {
            call.error(400, 400, "chat_name is missing");
            return;
        }
        List<Account> targets = accounts(call, "target_user_id[]");
        if (targets == null) return;
        r.name = name.trim();
        String avatar = call.param("group_avatar_url");
        if (avatar != null && !avatar.isEmpty()) r.avatarUrl = avatar;
        r.official = Boolean.parseBoolean(call.param("is_official_chat"));
        if (r.creatorId == null) r.creatorId = me.id;
        r.admins.add(me.id);
        for (Account a : targets) r.addMember(a.chatEmail);
        answerRoom(call, r, me);
    }

    private void participants(StandInServer.Call call) throws Exception {
        Account me = caller(call, call.param("access_token"));
        if (me == null) return;
        Room r = room(call, call.path.get("room_id"), me);
        if (r == null) return;
        JsonArray users = new JsonArray();
        for (Member m : r.members.values()) {
            Account a = server.state.byChatEmail(m.email);
            if (a != null) users.add(server.state.engineUser(a, me));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", users);
        call.json(200, answer);
    }

    /** An admin adds or removes members; each change is a system event in the room. */
    private void changeMembers(StandInServer.Call call, boolean add) throws Exception {
        Account me = caller(call, call.param("access_token"));
        if (me == null) return;
        Room r = room(call, call.path.get("room_id"), me);
        if (r == null || !isAdmin(call, r, me)) return;
        List<Account> users = accounts(call, "user_id[]");
        if (users == null) return;
        for (Account a : users) {
            boolean member = r.member(a.chatEmail) != null;
            if (add && !member) {
                r.addMember(a.chatEmail);
                server.state.systemEvent(r, SYSTEM, "add_member", me.name() + " added " + a.name(), a.chatEmail, null);
            } else if (!add && member && a.id != me.id) {
                // Posted before the removal; the chat sync hands it to the removed user too (object_email).
                server.state.systemEvent(r, SYSTEM, "remove_member", me.name() + " removed " + a.name(), a.chatEmail, null);
                removeMember(r, a);
            }
        }
        answerRoom(call, r, me);
    }

    private void removeMember(Room r, Account a) {
        Member m = r.member(a.chatEmail);
        if (m != null) r.members.remove(m.email);
        r.admins.remove(a.id);
    }

    private void changeAdmins(StandInServer.Call call, boolean add) throws Exception {
        Account me = caller(call, call.param("access_token"));
        if (me == null) return;
        Room r = room(call, call.path.get("room_id"), me);
        if (r == null || !isAdmin(call, r, me)) return;
        List<Account> users = accounts(call, "user_id[]");
        if (users == null) return;
        for (Account a : users) {
            if (r.member(a.chatEmail) == null) {
                call.error(400, 400, a.name() + " is not a participant of this group");
                return;
            }
        }
        for (Account a : users) {
            if (add) r.admins.add(a.id);
            else r.admins.remove(a.id);
        }
        answerRoom(call, r, me);
    }

    /** The caller leaves a group or channel; every member's app gets the left_room event. */
    private void leave(StandInServer.Call call) throws Exception {
        Account me = caller(call, call.param("access_token"));
        if (me == null) return;
        Room r = room(call, call.path.get("room_id"), me);
        if (r == null) return;
        server.state.systemEvent(r, SYSTEM, "left_room", me.name() + " left", me.chatEmail, null);
        removeMember(r, me);
        JsonObject data = new JsonObject();
        data.addProperty("peldavik_room_id", String.valueOf(r.id));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        call.json(200, answer);
    }

    private void changeName(StandInServer.Call call) throws Exception {
        Account me = caller(call, call.param("access_token"));
        if (me == null) return;
        Room r = room(call, call.param("chat_room_id"), me);
        if (r == null) return;
        String name = call.param("group_chat_name");
        if (name == null || name.trim().isEmpty()) {
            call.error(400, 400, "group_chat_name is missing");
            return;
        }
        r.name = name.trim();
        server.state.systemEvent(r, SYSTEM, "change_room_name", me.name() + " changed the group name to " + r.name, null, null);
        answerRoom(call, r, me);
    }

    private void changeAvatar(StandInServer.Call call) throws Exception {
        Map<String, StandInServer.Part> parts = call.parts();
        Account me = caller(call, parts.containsKey("access_token") ? parts.get("access_token").text() : null);
        if (me == null) return;
        Room r = room(call, parts.containsKey("chat_room_id") ? parts.get("chat_room_id").text().trim() : null, me);
        if (r == null) return;
        StandInServer.Part file = parts.get("group_avatar");
        if (file == null || file.filename == null || file.bytes.length == 0) {
            call.error(400, 400, "group_avatar is missing");
            return;
        }
        r.avatarUrl = server.state.saveFile(call, file);
        answerRoom(call, r, me);
    }

    private void upload(StandInServer.Call call) throws Exception {
        Map<String, StandInServer.Part> parts = call.parts();
        Account me = caller(call, parts.containsKey("access_token") ? parts.get("access_token").text() : null);
        if (me == null) return;
        StandInServer.Part file = parts.get("raw_file");
        if (file == null || file.filename == null || file.bytes.length == 0) {
            call.error(400, 400, "raw_file is missing");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", server.state.saveFile(call, file));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        call.json(200, answer);
    }

}
