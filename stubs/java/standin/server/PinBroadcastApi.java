package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.server.State.Account;
import standin.server.State.Room;

/**
 * The engine's pinned chats and broadcast statistics (part of the stand-in server, see
 * StandInServer). The caller is the account of the access_token (401 otherwise) and must be a
 * member of each room it names.
 *   POST   /api/v1/chat/conversations/pin_chats  form peldavik_room_id[]...  pins them for the caller
 *   DELETE /api/v1/chat/conversations/pin_chats  query peldavik_room_id[]... unpins them
 *     answer {"data": [the rooms as engine chatrooms]}; each pin gets a growing pin_chat_room_id
 *   POST   /api/v1/chat/broadcast  form peldavik_room_id, status  records the caller's status
 *     answer {"data": {"peldavik_room_id", "status", "statuses": {status: number of accounts}}}
 */
public class PinBroadcastApi {
    private final StandInServer server;

    public PinBroadcastApi(StandInServer server) {
        this.server = server;
        server.route("POST", "/api/v1/chat/conversations/pin_chats", call -> pin(call, true));
        server.route("DELETE", "/api/v1/chat/conversations/pin_chats", call -> pin(call, false));
        server.route("POST", "/api/v1/chat/broadcast", this::broadcast);
    }

    private Account caller(StandInServer.Call call) throws IOException {
        Account a = server.state.byAccessToken(call.param("access_token"));
        if (a == null) call.error(401, 401, "unknown or missing access token");
        return a;
    }

    /** The room of that id with the caller as a member, or null after answering the error. */
    private Room memberRoom(StandInServer.Call call, Account a, String id) throws IOException {
        Room room = null;
        try {
            room = server.state.rooms.get(Long.parseLong(id));
        } catch (NumberFormatException | NullPointerException e) {
            // answered below
        }
        if (room == null) {
            call.error(404, 404, "no such room: " + id);
            return null;
        }
        if (room.member(a.chatEmail) == null) {
            call.error(422, 422, "not a member of room " + id);
            return null;
        }
        return room;
    }

    private void pin(StandInServer.Call call, boolean add) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        List<String> ids = call.values("peldavik_room_id[]");
        if (ids.isEmpty()) {
            call.error(400, 400, "peldavik_room_id[] is missing");
            return;
        }
        List<Room> rooms = new ArrayList<>();
        for (String id : ids) {
            Room room = memberRoom(call, a, id);
            if (room == null) return;
            rooms.add(room);
        }
        JsonArray data = new JsonArray();
        for (Room room : rooms) {
            if (add && room.pinnedBy.add(a.id)) {
                room.pinIds.put(a.id, server.state.nextId());
            } else if (!add) {
                room.pinnedBy.remove(a.id);
                room.pinIds.remove(a.id);
            }
            data.add(server.state.engineChatroom(room, a));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        call.json(200, answer);
    }

    private void broadcast(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        String status = call.param("status");
        if (status == null || status.isEmpty()) {
            call.error(400, 400, "status is missing");
            return;
        }
        Room room = memberRoom(call, a, call.param("peldavik_room_id"));
        if (room == null) return;
        room.broadcastStatus.put(a.id, status);
        JsonObject statuses = new JsonObject();
        for (String s : room.broadcastStatus.values()) {
            statuses.addProperty(s, statuses.has(s) ? statuses.get(s).getAsInt() + 1 : 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("peldavik_room_id", String.valueOf(room.id));
        data.addProperty("status", status);
        data.add("statuses", statuses);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        call.json(200, answer);
    }

}
