package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's one in-memory state, shared by all its APIs (part of the stand-in server,
 * see StandInServer). Every API call runs with this object locked. Accounts are the engine's users
 * and the chat's users at once (the chat knows them by chatEmail); rooms made through the engine
 * API are the chat API's rooms.
 */
public class State {
    public final SecureRandom random = new SecureRandom();
    public final Map<Long, Account> accounts = new LinkedHashMap<>();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** Every comment of every room, in id order. */
    public final List<Comment> comments = new ArrayList<>();
    /** Uploaded files by id (every API's uploads), served at /files/{id}/{name}. */
    public final Map<String, StandInServer.Part> files = new LinkedHashMap<>();
    private long lastId;

    public long nextId() {
        return ++lastId;
    }

    public String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    /** Keeps an uploaded file and returns the URL that serves it. */
    public String saveFile(StandInServer.Call call, StandInServer.Part file) {
        String id = token();
        files.put(id, file);
        String name = file.filename == null ? "file" : file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        return "http://" + call.header("Host") + "/files/" + id + "/" + name;
    }

    /** A code of the given number of digits, as sent by SMS. */
    public String code(int digits) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < digits; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    // ---- accounts ---------------------------------------------------------------------------

    public static class Account {
        public long id;
        public String phoneNumber, email, fullname, description, gender, dateOfBirth, avatarUrl;
        /** The chat identity: the chat API's user email and its login token. */
        public String chatEmail, identityToken, chatToken;
        /** The engine session; null when signed out. */
        public String accessToken;
        public boolean isPublic = true, isOfficial, isBot, isChannel;
        /** Officials, bots and channels: their additional_infos. */
        public String username, password, inviteUrl, autoResponder, autoStarter;
        public final Set<Long> contacts = new LinkedHashSet<>();
        public final Set<Long> favourites = new LinkedHashSet<>();
        public final Set<String> deviceTokens = new LinkedHashSet<>();
        public boolean online;
        public long lastActive;

        public String name() {
            return fullname != null ? fullname : phoneNumber != null ? phoneNumber : email;
        }
    }

    /** A new account: its chat email and identity token are made for it. */
    public Account newAccount(String phoneNumber, String email) {
        Account a = new Account();
        a.id = nextId();
        a.phoneNumber = phoneNumber;
        a.email = email;
        a.chatEmail = "user" + a.id + "@chat.local";
        a.identityToken = token();
        accounts.put(a.id, a);
        return a;
    }

    public Account byPhone(String phoneNumber) {
        for (Account a : accounts.values()) if (phoneNumber != null && phoneNumber.equals(a.phoneNumber)) return a;
        return null;
    }

    public Account byEmail(String email) {
        for (Account a : accounts.values()) if (email != null && email.equalsIgnoreCase(a.email)) return a;
        return null;
    }

    public Account byChatEmail(String chatEmail) {
        for (Account a : accounts.values()) if (chatEmail != null && chatEmail.equalsIgnoreCase(a.chatEmail)) return a;
        return null;
    }

    public Account byAccessToken(String token) {
        for (Account a : accounts.values()) if (token != null && token.equals(a.accessToken)) return a;
        return null;
    }

    public Account byIdentityToken(String token) {
        for (Account a : accounts.values()) if (token != null && token.equals(a.identityToken)) return a;
        return null;
    }

    public Account byChatToken(String token) {
        for (Account a : accounts.values()) if (token != null && token.equals(a.chatToken)) return a;
        return null;
    }

    // ---- rooms and comments -----------------------------------------------------------------

    public static class Member {
        public final String email;
        public long lastRead, lastReceived, clearedUpTo, typingAt;

        Member(String email) {
            this.email = email;
        }
    }

    public static class Room {
        public long id;
        public String uniqueId, distinctId, name, avatarUrl;
        public boolean group, channel, official;
        public JsonObject options;
        public long createdAt;
        /** Members by chat email, in joining order. */
        public final Map<String, Member> members = new LinkedHashMap<>();
        /** Engine data of groups and channels. */
        public Long creatorId;
        public final Set<Long> admins = new LinkedHashSet<>();
        /** Accounts that pinned this room. */
        public final Set<Long> pinnedBy = new LinkedHashSet<>();
        /** The pin id of each account that pinned this room: later pins get larger ids. */
        public final Map<Long, Long> pinIds = new LinkedHashMap<>();
        /** Broadcast statistics: the last status ("delivered", "read") each account reported. */
        public final Map<Long, String> broadcastStatus = new LinkedHashMap<>();

        public Member member(String email) {
            for (Member m : members.values()) if (m.email.equalsIgnoreCase(email)) return m;
            return null;
        }

        public Member addMember(String email) {
            Member m = member(email);
            if (m == null) {
                m = new Member(email);
                members.put(email, m);
            }
            return m;
        }
    }

    public static class Comment {
        public long id, roomId, beforeId, time;
        public String uniqueId, message, type, senderEmail;
        public JsonObject payload, extras;
        public boolean deleted, hardDeleted;
    }

    public Room newRoom(String name, boolean group, boolean channel) {
        Room r = new Room();
        r.id = nextId();
        r.uniqueId = token();
        r.distinctId = r.uniqueId;
        r.name = name;
        r.group = group;
        r.channel = channel;
        r.createdAt = System.currentTimeMillis();
        rooms.put(r.id, r);
        return r;
    }

    /** The 1:1 room of two chat users, made on first use: its distinct id is both emails sorted. */
    public Room directRoom(Account a, Account b) {
        String x = a.chatEmail.toLowerCase(), y = b.chatEmail.toLowerCase();
        String distinct = x.compareTo(y) <= 0 ? x + " " + y : y + " " + x;
        for (Room r : rooms.values()) if (!r.group && !r.channel && distinct.equals(r.distinctId)) return r;
        Room r = newRoom(b.name(), false, false);
        r.distinctId = distinct;
        r.addMember(a.chatEmail);
        r.addMember(b.chatEmail);
        return r;
    }

    public Room roomByUniqueId(String uniqueId) {
        for (Room r : rooms.values()) if (r.uniqueId.equals(uniqueId)) return r;
        return null;
    }

    public Comment lastComment(Room room) {
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.roomId == room.id && !c.hardDeleted) return c;
        }
        return null;
    }

    /** Stores a comment in a room as its sender posted it; the server sets id, order and time. */
    public Comment post(Room room, String senderEmail, String uniqueId, String type, String message,
                        JsonObject payload, JsonObject extras) {
        Comment last = lastComment(room);
        Comment c = new Comment();
        c.id = nextId();
        c.roomId = room.id;
        c.beforeId = last == null ? 0 : last.id;
        c.uniqueId = uniqueId != null ? uniqueId : token();
        c.type = type;
        c.message = message == null ? "" : message;
        c.senderEmail = senderEmail;
        c.payload = payload;
        c.extras = extras;
        c.time = System.currentTimeMillis();
        comments.add(c);
        Member sender = room.member(senderEmail);
        if (sender != null) {
            sender.lastRead = Math.max(sender.lastRead, c.id);
            sender.lastReceived = Math.max(sender.lastReceived, c.id);
        }
        return c;
    }

    /**
     * A system-event comment in a room: payload {"type": type, "object_email"?, "room_name"?,
     * "payload": inner}, as the app's handlers read it.
     */
    public Comment systemEvent(Room room, String actorEmail, String type, String message,
                               String objectEmail, JsonObject inner) {
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        if (objectEmail != null) payload.addProperty("object_email", objectEmail);
        payload.addProperty("room_name", room.name);
        payload.add("payload", inner != null ? inner : new JsonObject());
        return post(room, actorEmail, null, "system_event", message, payload, null);
    }

    // ---- the engine's JSON ------------------------------------------------------------------

    /** An account as the engine API sends a user, seen by viewer (null: as itself). */
    public JsonObject engineUser(Account a, Account viewer) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.id);
        u.addProperty("phone_number", a.phoneNumber);
        u.addProperty("fullname", a.fullname);
        u.addProperty("email", a.email);
        u.addProperty("description", a.description);
        u.addProperty("peldavik_email", a.chatEmail);
        u.addProperty("gender", a.gender);
        u.addProperty("date_of_birth", a.dateOfBirth);
        u.addProperty("avatar_url", a.avatarUrl);
        u.addProperty("is_public", a.isPublic);
        u.addProperty("is_favored", viewer != null && viewer.favourites.contains(a.id));
        u.addProperty("is_contact", viewer != null && viewer.contacts.contains(a.id));
        u.addProperty("is_official", a.isOfficial);
        u.addProperty("is_bot", a.isBot);
        u.addProperty("is_channel", a.isChannel);
        if (a.isOfficial || a.isBot || a.isChannel) {
            JsonObject infos = new JsonObject();
            infos.addProperty("username", a.username);
            infos.addProperty("invite_url", a.inviteUrl);
            infos.addProperty("auto_responder", a.autoResponder);
            infos.addProperty("auto_starter", a.autoStarter);
            infos.addProperty("subscriber", String.valueOf(subscribers(a)));
            u.add("additional_infos", infos);
        }
        return u;
    }

    /** How many accounts are in the channels (rooms) this account created. */
    public int subscribers(Account creator) {
        int n = 0;
        for (Room r : rooms.values()) if (r.channel && Long.valueOf(creator.id).equals(r.creatorId)) n += r.members.size();
        return n;
    }

    /** A room as the engine API sends a Chatroom to viewer. */
    public JsonObject engineChatroom(Room r, Account viewer) {
        JsonObject c = new JsonObject();
        c.addProperty("id", r.id);
        c.addProperty("peldavik_room_id", String.valueOf(r.id));
        c.addProperty("peldavik_room_name", r.name);
        c.addProperty("peldavik_topic_id", String.valueOf(r.id));
        c.addProperty("unique_id", r.uniqueId);
        c.addProperty("is_group_chat", r.group);
        c.addProperty("is_channel", r.channel);
        c.addProperty("is_official_chat", r.official);
        c.addProperty("group_avatar_url", r.avatarUrl);
        c.addProperty("is_pin_chat", viewer != null && r.pinnedBy.contains(viewer.id));
        if (viewer != null && r.pinIds.containsKey(viewer.id)) c.addProperty("pin_chat_room_id", r.pinIds.get(viewer.id));
        JsonArray users = new JsonArray();
        JsonArray admins = new JsonArray();
        for (Member m : r.members.values()) {
            Account a = byChatEmail(m.email);
            if (a == null) continue;
            if (viewer == null || a.id != viewer.id || r.group || r.channel) users.add(engineUser(a, viewer));
            if (r.admins.contains(a.id)) admins.add(engineUser(a, viewer));
        }
        if (!r.group && !r.channel && viewer != null) {
            for (Member m : r.members.values()) {
                Account a = byChatEmail(m.email);
                if (a != null && a.id != viewer.id) {
                    c.addProperty("chat_name", a.name());
                    c.addProperty("chat_avatar_url", a.avatarUrl);
                }
            }
        } else {
            c.addProperty("chat_name", r.name);
            c.addProperty("chat_avatar_url", r.avatarUrl);
        }
        c.add("users", users);
        c.add("admins", admins);
        JsonArray ids = new JsonArray();
        for (Long id : r.admins) ids.add(id);
        c.add("group_admins", ids);
        if (r.creatorId != null && accounts.containsKey(r.creatorId)) {
            c.add("creator", engineUser(accounts.get(r.creatorId), viewer));
        }
        Comment last = lastComment(r);
        if (last != null) {
            c.addProperty("last_message_id", last.id);
            c.addProperty("last_message", last.message);
            c.addProperty("last_message_timestamps", last.time);
        }
        Member me = viewer == null ? null : r.member(viewer.chatEmail);
        int unread = 0;
        if (me != null) {
            for (Comment cm : comments) {
                if (cm.roomId == r.id && cm.id > me.lastRead && !cm.hardDeleted
                        && !cm.senderEmail.equalsIgnoreCase(me.email)) unread++;
            }
        }
        c.addProperty("unread_count", unread);
        return c;
    }
}
