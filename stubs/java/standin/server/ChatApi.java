/*
 * Registers the chat HTTP routes on the server and answers each one from the shared in-memory
 * State. A request is matched to an account by its X-Peldavik-Token header, the chat token that
 * login hands out in exchange for the identity token issued at sign-in. Room handlers then check
 * membership through checkRoom, where a non-member passes only when reading a channel. Rooms and
 * comments are rendered for one viewer: a 1:1 room shows the partner's name and avatar, and
 * hard-deleted comments or those at or below the viewer's clearedUpTo are hidden. Unread counts
 * and each comment's sent, delivered or read status come from the members' lastRead and
 * lastReceived ids, which clear, updateStatus and sync only ever move forward. Posting a unique_id
 * already stored returns that comment instead of a new one; listings walk the shared comment list
 * from its end, while sync walks it from its start and advances the caller's lastReceived for
 * every comment it returns.
 */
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
import standin.server.State.Member;
import standin.server.State.Room;

/**
 * The chat API of the stand-in server (what the chat SDK stand-in's PeldavikApi calls; its header
 * comment gives the protocol). Answers {"results": {...}}; errors {"error": {"message": ...}}.
 */
public class ChatApi {
    private static final long TYPING_MS = 10_000;
    private final StandInServer server;

    public ChatApi(StandInServer server) {
        this.server = server;
        server.route("POST", "/api/v1/chat/login", this::login);
        server.route("POST", "/api/v1/chat/device_token", call -> deviceToken(call, true));
        server.route("POST", "/api/v1/chat/device_token/remove", call -> deviceToken(call, false));
        server.route("GET", "/api/v1/chat/rooms", this::rooms);
        server.route("POST", "/api/v1/chat/rooms/info", this::roomsInfo);
        server.route("POST", "/api/v1/chat/rooms/with", this::roomWith);
        server.route("POST", "/api/v1/chat/rooms/clear", this::clear);
        server.route("POST", "/api/v1/chat/rooms", this::createGroup);
        server.route("GET", "/api/v1/chat/rooms/{id}", this::room);
        server.route("POST", "/api/v1/chat/rooms/{id}/update", this::updateRoom);
        server.route("GET", "/api/v1/chat/rooms/{id}/comments", this::comments);
        server.route("POST", "/api/v1/chat/rooms/{id}/typing", this::setTyping);
        server.route("GET", "/api/v1/chat/rooms/{id}/typing", this::typing);
        server.route("POST", "/api/v1/chat/comments", this::postComment);
        server.route("POST", "/api/v1/chat/comments/delete", this::deleteComments);
        server.route("POST", "/api/v1/chat/comments/status", this::updateStatus);
        server.route("GET", "/api/v1/chat/sync", this::sync);
        server.route("POST", "/api/v1/chat/users/status", this::setUserStatus);
        server.route("GET", "/api/v1/chat/users/status", this::userStatus);
        server.route("POST", "/api/v1/upload", this::upload);
    }

    static void results(StandInServer.Call call, JsonObject results) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        call.json(200, answer);
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject changed(boolean changed) {
        JsonObject o = new JsonObject();
        o.addProperty("changed", changed);
        return o;
    }

    static JsonObject user(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("email", a.chatEmail);
        u.addProperty("username", a.name());
        u.addProperty("avatar_url", a.avatarUrl);
        return u;
    }

    /** The signed-in chat user of a call, or null after answering 401. */
    Account caller(StandInServer.Call call) throws IOException {
        Account a = server.state.byChatToken(call.header("X-Peldavik-Token"));
        if (a == null) call.error(401, 401, "unknown or missing chat token");
        return a;
    }

    /**
     * The room of the path for the caller, or null after answering 404 (unknown) or 403 (not a
     * member; a channel may be read by anyone).
     */
    private Room roomFor(StandInServer.Call call, Account a, boolean read) throws IOException {
        Room r;
        try {
            r = server.state.rooms.get(Long.parseLong(call.path.get("id")));
        } catch (NumberFormatException e) {
            r = null;
        }
        return checkRoom(call, a, r, read);
    }

    private Room checkRoom(StandInServer.Call call, Account a, Room r, boolean read) throws IOException {
        if (r == null) {
            call.error(404, 404, "room not found");
            return null;
        }
        if (r.member(a.chatEmail) == null && !(read && r.channel)) {
            call.error(403, 403, "you are not a member of this room");
            return null;
        }
        return r;
    }

    private static String string(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long number(String value, long otherwise) {
        try {
            return value == null ? otherwise : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- JSON of rooms and comments, as the viewer sees them ----

    /** The other member of a 1:1 room, seen from the viewer. */
    private Account partner(Room r, Account viewer) {
        for (Member m : r.members.values()) {
            if (!m.email.equalsIgnoreCase(viewer.chatEmail)) return server.state.byChatEmail(m.email);
        }
        return viewer;
    }

    /** Whether the viewer sees the comment: not hard-deleted and not cleared by the viewer. */
    private static boolean visible(Comment c, Room r, Account viewer) {
        Member me = r.member(viewer.chatEmail);
        return !c.hardDeleted && (me == null || c.id > me.clearedUpTo);
    }

    private Comment lastVisible(Room r, Account viewer) {
        List<Comment> all = server.state.comments;
        for (int i = all.size() - 1; i >= 0; i--) {
            Comment c = all.get(i);
            if (c.roomId == r.id && visible(c, r, viewer)) return c;
        }
        return null;
    }

    private long lastActivity(Room r, Account viewer) {
        Comment last = lastVisible(r, viewer);
        return last != null ? last.time : r.createdAt;
    }

    JsonObject comment(Comment c) {
        Room r = server.state.rooms.get(c.roomId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("room_id", c.roomId);
        o.addProperty("unique_id", c.uniqueId);
        o.addProperty("comment_before_id", c.beforeId);
        o.addProperty("message", c.message);
        o.addProperty("type", c.type);
        o.add("payload", c.payload);
        o.add("extras", c.extras);
        Account sender = server.state.byChatEmail(c.senderEmail);
        o.addProperty("email", c.senderEmail);
        o.addProperty("username", sender != null ? sender.name() : c.senderEmail);
        o.addProperty("user_avatar_url", sender != null ? sender.avatarUrl : null);
        o.addProperty("unix_timestamp", c.time);
        boolean read = true, received = true;
        for (Member m : r.members.values()) {
            if (m.email.equalsIgnoreCase(c.senderEmail)) continue;
            read &= m.lastRead >= c.id;
            received &= m.lastReceived >= c.id;
        }
        o.addProperty("status", read ? "read" : received ? "delivered" : "sent");
        o.addProperty("deleted", c.deleted);
        o.addProperty("hard_deleted", c.hardDeleted);
        return o;
    }

    JsonObject room(Room r, Account viewer, boolean participants) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("unique_id", r.uniqueId);
        o.addProperty("distinct_id", r.distinctId);
        boolean direct = !r.group && !r.channel;
        Account other = direct ? partner(r, viewer) : null;
        o.addProperty("name", other != null ? other.name() : r.name);
        o.addProperty("avatar_url", other != null ? other.avatarUrl : r.avatarUrl);
        o.addProperty("is_group", r.group);
        o.addProperty("is_channel", r.channel);
        o.add("options", r.options);
        Member me = r.member(viewer.chatEmail);
        int unread = 0;
        if (me != null) {
            for (Comment c : server.state.comments) {
                if (c.roomId == r.id && c.id > me.lastRead && visible(c, r, viewer)
                        && !c.senderEmail.equalsIgnoreCase(me.email)) unread++;
            }
        }
        o.addProperty("unread_count", unread);
        o.addProperty("member_count", r.members.size());
        JsonArray members = new JsonArray();
        if (participants) {
            for (Member m : r.members.values()) {
                Account a = server.state.byChatEmail(m.email);
                JsonObject p = a != null ? user(a) : new JsonObject();
                if (a == null) {
                    p.addProperty("email", m.email);
                    p.addProperty("username", m.email);
                }
                p.addProperty("last_comment_read_id", m.lastRead);
                p.addProperty("last_comment_received_id", m.lastReceived);
                members.add(p);
            }
        }
        o.add("participants", members);
        Comment last = lastVisible(r, viewer);
        o.add("last_comment", last == null ? null : comment(last));
        return o;
    }

    // ---- login and device tokens ----

    private void login(StandInServer.Call call) throws Exception {
        String identityToken = string(call.jsonBody(), "identity_token");
        Account a = server.state.byIdentityToken(identityToken);
        if (a == null) {
            call.error(401, 401, "unknown identity token");
            return;
        }
        if (a.chatToken == null) a.chatToken = server.state.token();
        JsonObject user = user(a);
        user.addProperty("token", a.chatToken);
        results(call, object("user", user));
    }

    private void deviceToken(StandInServer.Call call, boolean add) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        String token = string(call.jsonBody(), "device_token");
        if (token == null) {
            call.error(400, 400, "device_token is missing");
            return;
        }
        results(call, changed(add ? a.deviceTokens.add(token) : a.deviceTokens.remove(token)));
    }

    // ---- rooms ----

    private void rooms(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        int page = (int) Math.max(1, number(call.param("page"), 1));
        int limit = (int) Math.max(1, number(call.param("limit"), 30));
        boolean participants = !"false".equals(call.param("show_participants"));
        boolean empty = !"false".equals(call.param("show_empty"));
        List<Room> mine = new ArrayList<>();
        for (Room r : server.state.rooms.values()) {
            if (r.member(a.chatEmail) != null && (empty || lastVisible(r, a) != null)) mine.add(r);
        }
        mine.sort(Comparator.comparingLong((Room r) -> lastActivity(r, a)).reversed()
                .thenComparing(Comparator.comparingLong((Room r) -> r.id).reversed()));
        JsonArray rooms = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
            rooms.add(room(mine.get(i), a, participants));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("total_room", mine.size());
        JsonObject results = object("rooms", rooms);
        results.add("meta", meta);
        results(call, results);
    }

    private void roomsInfo(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        JsonObject body = call.jsonBody();
        List<String> ids = new ArrayList<>(), uniqueIds = new ArrayList<>();
        if (body.has("room_ids")) for (JsonElement e : body.getAsJsonArray("room_ids")) ids.add(e.getAsString());
        if (body.has("room_unique_ids")) for (JsonElement e : body.getAsJsonArray("room_unique_ids")) uniqueIds.add(e.getAsString());
        boolean participants = body.has("show_participants") && body.get("show_participants").getAsBoolean();
        JsonArray rooms = new JsonArray();
        for (Room r : server.state.rooms.values()) {
            if (r.member(a.chatEmail) != null && (ids.contains(String.valueOf(r.id)) || uniqueIds.contains(r.uniqueId))) {
                rooms.add(room(r, a, participants));
            }
        }
        results(call, object("rooms", rooms));
    }

    private void room(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        Room r = a == null ? null : roomFor(call, a, true);
        if (r != null) results(call, object("room", room(r, a, true)));
    }

    private void roomWith(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        Account other = server.state.byChatEmail(string(call.jsonBody(), "email"));
        if (other == null) {
            call.error(404, 404, "no user has that email");
            return;
        }
        results(call, object("room", room(server.state.directRoom(a, other), a, true)));
    }

    private void createGroup(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        JsonObject body = call.jsonBody();
        String name = string(body, "name");
        if (name == null || name.trim().isEmpty()) {
            call.error(400, 400, "name is missing");
            return;
        }
        List<Account> others = new ArrayList<>();
        if (body.has("emails")) {
            for (JsonElement e : body.getAsJsonArray("emails")) {
                Account other = server.state.byChatEmail(e.getAsString());
                if (other == null) {
                    call.error(404, 404, "no user has the email " + e.getAsString());
                    return;
                }
                others.add(other);
            }
        }
        Room r = server.state.newRoom(name.trim(), true, false);
        r.avatarUrl = string(body, "avatar_url");
        r.creatorId = a.id;
        r.admins.add(a.id);
        r.addMember(a.chatEmail);
        for (Account other : others) r.addMember(other.chatEmail);
        results(call, object("room", room(r, a, true)));
    }

    private void updateRoom(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        Room r = a == null ? null : roomFor(call, a, false);
        if (r == null) return;
        JsonObject body = call.jsonBody();
        if (body.has("name")) r.name = string(body, "name");
        if (body.has("avatar_url")) r.avatarUrl = string(body, "avatar_url");
        if (body.has("options")) r.options = body.get("options").isJsonObject() ? body.getAsJsonObject("options") : null;
        results(call, object("room", room(r, a, true)));
    }

    private void clear(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        JsonObject body = call.jsonBody();
        if (!body.has("room_ids")) {
            call.error(400, 400, "room_ids is missing");
            return;
        }
        for (JsonElement e : body.getAsJsonArray("room_ids")) {
            Room r = server.state.rooms.get(e.getAsLong());
            Member me = r == null ? null : r.member(a.chatEmail);
            if (me == null) continue;
            Comment last = server.state.lastComment(r);
            long upTo = last == null ? 0 : last.id;
            me.clearedUpTo = Math.max(me.clearedUpTo, upTo);
            me.lastRead = Math.max(me.lastRead, upTo);
            me.lastReceived = Math.max(me.lastReceived, upTo);
        }
        results(call, new JsonObject());
    }

    // ---- comments ----

    private void comments(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        Room r = a == null ? null : roomFor(call, a, true);
        if (r == null) return;
        long before = number(call.param("last_comment_id"), 0);
        int limit = (int) Math.max(1, number(call.param("limit"), 20));
        JsonArray comments = new JsonArray();
        List<Comment> all = server.state.comments;
        for (int i = all.size() - 1; i >= 0 && comments.size() < limit; i--) {
            Comment c = all.get(i);
            if (c.roomId == r.id && visible(c, r, a) && (before <= 0 || c.id < before)) comments.add(comment(c));
        }
        results(call, object("comments", comments));
    }

    private void postComment(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        JsonObject body = call.jsonBody();
        Room r = checkRoom(call, a, server.state.rooms.get(number(string(body, "room_id"), 0)), false);
        if (r == null) return;
        String uniqueId = string(body, "unique_id");
        for (Comment c : server.state.comments) {
            if (uniqueId != null && uniqueId.equals(c.uniqueId)) {
                results(call, object("comment", comment(c)));
                return;
            }
        }
        String type = string(body, "type") == null ? "text" : string(body, "type");
        String message = string(body, "message");
        if ((message == null || message.trim().isEmpty()) && ("text".equals(type) || "reply".equals(type))) {
            call.error(400, 400, "message is empty");
            return;
        }
        JsonObject payload = body.has("payload") && body.get("payload").isJsonObject() ? body.getAsJsonObject("payload") : null;
        JsonObject extras = body.has("extras") && body.get("extras").isJsonObject() ? body.getAsJsonObject("extras") : null;
        Comment c = server.state.post(r, a.chatEmail, uniqueId, type, message, payload, extras);
        results(call, object("comment", comment(c)));
    }

    private void deleteComments(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        JsonObject body = call.jsonBody();
        boolean hard = body.has("hard") && body.get("hard").getAsBoolean();
        List<String> uniqueIds = new ArrayList<>();
        if (body.has("unique_ids")) for (JsonElement e : body.getAsJsonArray("unique_ids")) uniqueIds.add(e.getAsString());
        JsonArray deleted = new JsonArray();
        for (Comment c : server.state.comments) {
            if (uniqueIds.contains(c.uniqueId) && c.senderEmail.equalsIgnoreCase(a.chatEmail)) {
                if (hard) {
                    c.hardDeleted = true;
                } else {
                    c.deleted = true;
                    c.message = "";
                }
                deleted.add(comment(c));
            }
        }
        results(call, object("comments", deleted));
    }

    private void updateStatus(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        JsonObject body = call.jsonBody();
        Room r = checkRoom(call, a, server.state.rooms.get(number(string(body, "room_id"), 0)), false);
        if (r == null) return;
        Member me = r.member(a.chatEmail);
        long read = number(string(body, "last_comment_read_id"), 0);
        long received = Math.max(read, number(string(body, "last_comment_received_id"), 0));
        boolean changed = read > me.lastRead || received > me.lastReceived;
        me.lastRead = Math.max(me.lastRead, read);
        me.lastReceived = Math.max(me.lastReceived, received);
        results(call, changed(changed));
    }

    private void sync(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        long after = number(call.param("last_received_comment_id"), 0);
        int limit = (int) Math.max(0, number(call.param("limit"), 100));
        if (a.online) a.lastActive = System.currentTimeMillis();
        JsonArray comments = new JsonArray();
        long newest = 0;
        for (Comment c : server.state.comments) {
            Room r = server.state.rooms.get(c.roomId);
            Member me = r == null ? null : r.member(a.chatEmail);
            // A member who was removed or left still gets the event that says so.
            boolean aboutMe = "system_event".equals(c.type) && c.payload != null && c.payload.has("object_email")
                    && a.chatEmail.equalsIgnoreCase(c.payload.get("object_email").getAsString());
            if (me == null && !aboutMe) continue;
            newest = Math.max(newest, c.id);
            if (c.id > after && comments.size() < limit && (me == null || visible(c, r, a))) {
                if (me != null) me.lastReceived = Math.max(me.lastReceived, c.id);
                comments.add(comment(c));
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("last_comment_id", newest);
        JsonObject results = object("comments", comments);
        results.add("meta", meta);
        results(call, results);
    }

    // ---- presence and typing ----

    private void setUserStatus(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        JsonObject body = call.jsonBody();
        boolean online = body.has("online") && body.get("online").getAsBoolean();
        boolean changed = a.online != online;
        a.online = online;
        a.lastActive = System.currentTimeMillis();
        results(call, changed(changed));
    }

    private void userStatus(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        Account other = server.state.byChatEmail(call.param("email"));
        if (other == null) {
            call.error(404, 404, "no user has that email");
            return;
        }
        JsonObject status = new JsonObject();
        status.addProperty("email", other.chatEmail);
        status.addProperty("online", other.online);
        status.addProperty("last_active", other.lastActive);
        results(call, object("user_status", status));
    }

    private void setTyping(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        Room r = a == null ? null : roomFor(call, a, false);
        if (r == null) return;
        JsonObject body = call.jsonBody();
        boolean typing = body.has("typing") && body.get("typing").getAsBoolean();
        r.member(a.chatEmail).typingAt = typing ? System.currentTimeMillis() : 0;
        results(call, changed(true));
    }

    private void typing(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        Room r = a == null ? null : roomFor(call, a, true);
        if (r == null) return;
        JsonArray emails = new JsonArray();
        long now = System.currentTimeMillis();
        for (Member m : r.members.values()) {
            if (!m.email.equalsIgnoreCase(a.chatEmail) && m.typingAt > 0 && now - m.typingAt < TYPING_MS) emails.add(m.email);
        }
        results(call, object("emails", emails));
    }

    // ---- files ----

    private void upload(StandInServer.Call call) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        StandInServer.Part part = call.parts().get("file");
        if (part == null) {
            call.error(400, 400, "the part \"file\" is missing");
            return;
        }
        JsonObject file = new JsonObject();
        file.addProperty("url", server.state.saveFile(call, part));
        file.addProperty("name", part.filename == null ? "file" : part.filename);
        file.addProperty("size", part.bytes.length);
        results(call, object("file", file));
    }

}
