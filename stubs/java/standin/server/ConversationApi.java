package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.server.State.Account;
import standin.server.State.Comment;
import standin.server.State.Room;

/**
 * The engine API's conversation endpoints on the stand-in server (what the app's RetrofitService
 * calls for rooms, channels, calls and auto-responders). Engine rooms are the chat API's rooms
 * (State's rooms). Answers {"data": ..., "meta"?: ...}; errors {"error": {"message": ...}}.
 */
public class ConversationApi {
    private static final int PAGE_SIZE = 10;
    private final StandInServer server;

    public ConversationApi(StandInServer server) {
        this.server = server;
        server.route("POST", "/api/v1/chat/conversations", this::createConversation);
        server.route("GET", "/api/v1/chat/conversations", this::conversations);
        server.route("POST", "/api/v1/chat/conversations/join_room_with_unique_id", this::joinChannel);
        server.route("GET", "/api/v1/chat/conversations/group_chat", this::chatroom);
        server.route("POST", "/api/v1/calls", this::call);
        server.route("POST", "/api/v2/chat/auto_responder/trigger", this::autoResponder);
    }

    private static void data(StandInServer.Call call, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        call.json(200, answer);
    }

    /** The engine user of the call's access token, or null after answering 401. */
    private Account caller(StandInServer.Call call) throws IOException {
        Account a = server.state.byAccessToken(call.param("access_token"));
        if (a == null) call.error(401, 401, "invalid access token");
        return a;
    }

    private static long number(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The room of a request field, or null after answering 404 (or 400 when it is missing). */
    private Room room(StandInServer.Call call, String field) throws IOException {
        String value = call.param(field);
        if (value == null) {
            call.error(400, 400, field + " is missing");
            return null;
        }
        Room r = server.state.rooms.get(number(value));
        if (r == null) call.error(404, 404, "room not found");
        return r;
    }

    /** POST target_user_id, peldavik_room_id: records the 1:1 room of the caller and the target. */
    private void createConversation(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        Account target = server.state.accounts.get(number(call.param("target_user_id")));
        if (target == null) {
            call.error(404, 404, "user not found");
            return;
        }
        Room r = room(call, "peldavik_room_id");
        if (r == null) return;
        if (r.group || r.channel || r.member(a.chatEmail) == null || r.member(target.chatEmail) == null) {
            call.error(422, 422, "the room is not the conversation of these two users");
            return;
        }
        data(call, server.state.engineChatroom(r, a));
    }

    /** GET page: the caller's rooms, latest activity first; page 0 is all of them, page n ten. */
    private void conversations(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        long page = Math.max(0, number(call.param("page")));
        List<Room> mine = new ArrayList<>();
        for (Room r : server.state.rooms.values()) {
            if (r.member(a.chatEmail) != null) mine.add(r);
        }
        mine.sort(Comparator.comparingLong((Room r) -> {
            Comment last = server.state.lastComment(r);
            return last != null ? last.time : r.createdAt;
        }).reversed());
        int from = page == 0 ? 0 : (int) (page - 1) * PAGE_SIZE;
        int to = page == 0 ? mine.size() : Math.min(mine.size(), from + PAGE_SIZE);
        JsonArray rooms = new JsonArray();
        int unread = 0;
        for (int i = from; i < to; i++) {
            JsonObject room = server.state.engineChatroom(mine.get(i), a);
            unread += room.get("unread_count").getAsInt();
            rooms.add(room);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("total_page", page == 0 ? 1 : (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        meta.addProperty("total_unread", unread);
        JsonObject answer = new JsonObject();
        answer.add("data", rooms);
        answer.add("meta", meta);
        call.json(200, answer);
    }

    /** POST creator_user_id, unique_id: the caller joins the channel its creator made. */
    private void joinChannel(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        Room r = server.state.roomByUniqueId(call.param("unique_id"));
        if (r == null || !r.channel || !Long.valueOf(number(call.param("creator_user_id"))).equals(r.creatorId)) {
            call.error(404, 404, "channel not found");
            return;
        }
        r.addMember(a.chatEmail);
        data(call, server.state.engineChatroom(r, a));
    }

    /** GET peldavik_room_id: one room of the caller's (any channel) as the engine's Chatroom. */
    private void chatroom(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        Room r = room(call, "peldavik_room_id");
        if (r == null) return;
        if (!r.channel && r.member(a.chatEmail) == null) {
            call.error(403, 403, "you are not a member of this room");
            return;
        }
        data(call, server.state.engineChatroom(r, a));
    }

    /**
     * POST user_email (the other user's chat email), user_type, call_room_id, is_video,
     * call_event: posts the call's system event in the 1:1 room of the two users, which the
     * other user's app reads. A "reject" comes from the callee, any other event from the caller.
     */
    private void call(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        Account peer = server.state.byChatEmail(call.param("user_email"));
        String event = call.param("call_event");
        String callRoomId = call.param("call_room_id");
        if (peer == null) {
            call.error(404, 404, "user not found");
            return;
        }
        if (event == null || callRoomId == null) {
            call.error(400, 400, "call_event and call_room_id are needed");
            return;
        }
        boolean video = Boolean.parseBoolean(call.param("is_video"));
        Account caller = "reject".equals(event) ? peer : a;
        Account callee = caller == a ? peer : a;
        JsonObject inner = new JsonObject();
        inner.addProperty("system_event_type", "call");
        inner.addProperty("call_event", event);
        inner.addProperty("is_video", video);
        inner.addProperty("call_room_id", callRoomId);
        inner.addProperty("user_type", call.param("user_type"));
        inner.add("caller_user", server.state.engineUser(caller, null));
        inner.add("callee_user", server.state.engineUser(callee, null));
        Room r = server.state.directRoom(a, peer);
        String what = video ? "video call" : "voice call";
        String message = "incoming".equals(event) ? caller.name() + " started a " + what
                : "cancel".equals(event) ? caller.name() + " cancelled the " + what
                : "reject".equals(event) ? callee.name() + " declined the " + what
                : caller.name() + " " + what + ": " + event;
        Comment c = server.state.systemEvent(r, a.chatEmail, "call", message, null, inner);
        JsonObject answer = new JsonObject();
        answer.addProperty("comment_id", c.id);
        answer.addProperty("room_id", r.id);
        data(call, answer);
    }

    /** POST official_peldavik_email, peldavik_room_id: the official answers with its auto-responder. */
    private void autoResponder(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        Account official = server.state.byChatEmail(call.param("official_peldavik_email"));
        if (official == null || !official.isOfficial) {
            call.error(404, 404, "official account not found");
            return;
        }
        Room r = room(call, "peldavik_room_id");
        if (r == null) return;
        if (r.member(a.chatEmail) == null || r.member(official.chatEmail) == null) {
            call.error(403, 403, "the room is not a conversation with this official");
            return;
        }
        if (official.autoResponder != null && !official.autoResponder.isEmpty()) {
            server.state.post(r, official.chatEmail, null, "text", official.autoResponder, null, null);
        }
        data(call, server.state.engineChatroom(r, a));
    }
}
