package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import standin.server.State.Account;
import standin.server.State.Room;

/**
 * The engine's user-side API of the stand-in server (part of the stand-in server, see
 * StandInServer): own features and profile (fields and avatar), contacts (list, search, add, bots,
 * phone-book sync, favourites), the discover list of officials and channels, the app version check,
 * the last announcement and a channel's room by its username.
 *
 * Answers {"data": ...} (the discover list adds {"meta": {"total_page"}}); username_to_room_id
 * answers the Channel object itself. Every call but the version check needs the access_token of a
 * session (else 401). Features, announcements, minimum app versions and avatar files belong to the
 * state they were set on, so a test's fresh state starts without any.
 *
 * The server's operator makes officials, bots, channels, announcements, minimum versions and
 * features while it runs by POSTing form fields under /operator/ (a path the app never calls);
 * each answers {"data": what it made} and logs it.
 */
public class EngineApi {
    private static final int DISCOVER_LIMIT = 25;
    private static final Map<State, Extras> EXTRAS = new WeakHashMap<>();

    /** What this API keeps beside the shared state. */
    private static final class Extras {
        final List<String> features = new ArrayList<>();
        final List<JsonObject> announcements = new ArrayList<>();
        /** Lowest version still allowed, by "app_id/platform". */
        final Map<String, String> minimumVersions = new HashMap<>();
    }

    private static Extras extras(State state) {
        synchronized (EXTRAS) {
            return EXTRAS.computeIfAbsent(state, s -> new Extras());
        }
    }

    private final StandInServer server;

    public EngineApi(StandInServer server) {
        this.server = server;
        server.route("GET", "/api/v1/me/features", this::features);
        server.route("POST", "/api/v1/me/update_profile", this::updateProfile);
        server.route("POST", "/api/v1/me/update_avatar", this::updateAvatar);
        server.route("GET", "/api/v2/contacts", this::contacts);
        server.route("POST", "/api/v1/contacts/search", call -> search(call, "phone_number"));
        server.route("POST", "/api/v1/contacts/search_by_email", call -> search(call, "email"));
        server.route("POST", "/api/v1/contacts/search_by_peldavik_email", call -> search(call, "peldavik_email"));
        server.route("POST", "/api/v1/contacts/search_bot", call -> search(call, "username"));
        server.route("POST", "/api/v1/contacts", this::addContact);
        server.route("POST", "/api/v1/contacts/bot", this::addBot);
        server.route("POST", "/api/v2/contacts/sync", this::sync);
        server.route("POST", "/api/v2/contacts/add_or_update", this::sync);
        server.route("GET", "/api/v2/contacts/discover", this::discover);
        server.route("POST", "/api/v1/contacts/favorites", call -> favourite(call, call.param("user_id"), true));
        server.route("DELETE", "/api/v1/contacts/favorites/{user_id}", call -> favourite(call, call.path.get("user_id"), false));
        server.route("GET", "/api/v1/utilities/mobile_apps_version", this::appVersion);
        server.route("GET", "/api/v1/announcements/last", this::lastAnnouncement);
        server.route("GET", "/api/v2/channel/username_to_room_id", this::channel);
        server.route("POST", "/operator/official", call -> operatorAccount(call, "official"));
        server.route("POST", "/operator/bot", call -> operatorAccount(call, "bot"));
        server.route("POST", "/operator/channel", call -> operatorAccount(call, "channel"));
        server.route("POST", "/operator/announcement", this::operatorAnnouncement);
        server.route("POST", "/operator/version", this::operatorVersion);
        server.route("POST", "/operator/features", this::operatorFeatures);
    }

    // ---- what tests and the server's operator set ----------------------------------------------

    /** The features every user of that state gets from me/features. */
    public static void setFeatures(State state, String... features) {
        synchronized (state) {
            extras(state).features.clear();
            for (String f : features) extras(state).features.add(f);
        }
    }

    /** Posts an announcement; the last one posted is the one the app gets. */
    public static void announce(State state, String text, String imageUrl, boolean active) {
        JsonObject a = new JsonObject();
        synchronized (state) {
            a.addProperty("id", state.nextId());
            a.addProperty("text_content", text);
            a.addProperty("announcement_image_url", imageUrl);
            a.addProperty("is_active", active);
            extras(state).announcements.add(a);
        }
    }

    /** From now on versions of that app and platform below minimum must upgrade; a null minimum lifts it. */
    public static void requireVersion(State state, String appId, String platform, String minimum) {
        synchronized (state) {
            extras(state).minimumVersions.put(appId + "/" + platform, minimum);
        }
    }

    /** An official account listed in discover. */
    public static Account newOfficial(State state, String username, String fullname, String description) {
        synchronized (state) {
            Account a = state.newAccount(null, null);
            a.fullname = fullname;
            a.description = description;
            a.username = username;
            a.isOfficial = true;
            return a;
        }
    }

    /** A bot, found by its username and added with its password. */
    public static Account newBot(State state, String username, String fullname, String password) {
        synchronized (state) {
            Account a = state.newAccount(null, null);
            a.fullname = fullname;
            a.username = username;
            a.password = password;
            a.isBot = true;
            return a;
        }
    }

    /** A channel account (an official too) and the channel room it owns and administers. */
    public static Account newChannel(State state, String username, String fullname) {
        synchronized (state) {
            Account a = newOfficial(state, username, fullname, null);
            a.isChannel = true;
            Room r = state.newRoom(fullname, false, true);
            r.official = true;
            r.creatorId = a.id;
            r.admins.add(a.id);
            r.addMember(a.chatEmail);
            return a;
        }
    }

    // ---- the operator's routes -----------------------------------------------------------------

    /** The values of those form fields, or null after answering 422 when one is missing or blank. */
    private static String[] required(StandInServer.Call call, String... names) throws IOException {
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = call.param(names[i]);
            if (values[i] == null || values[i].trim().isEmpty()) {
                call.error(422, 422, names[i] + " is required");
                return null;
            }
        }
        return values;
    }

    /** /operator/official, /operator/bot or /operator/channel: username, fullname and that kind's fields. */
    private void operatorAccount(StandInServer.Call call, String kind) throws IOException {
        String[] f = kind.equals("bot") ? required(call, "username", "fullname", "password") : required(call, "username", "fullname");
        if (f == null) return;
        Account a;
        if (kind.equals("official")) {
            a = newOfficial(server.state, f[0], f[1], call.param("description"));
            a.autoStarter = call.param("auto_starter");
            a.autoResponder = call.param("auto_responder");
        } else if (kind.equals("bot")) {
            a = newBot(server.state, f[0], f[1], f[2]);
        } else {
            a = newChannel(server.state, f[0], f[1]);
            a.description = call.param("description");
            a.inviteUrl = call.param("invite_url");
        }
        StandInServer.log("operator: " + kind + " " + a.username + " (" + a.fullname + "), user id " + a.id);
        data(call, server.state.engineUser(a, null));
    }

    /** text, and optionally image_url and active (true unless "false"). */
    private void operatorAnnouncement(StandInServer.Call call) throws IOException {
        String[] f = required(call, "text");
        if (f == null) return;
        announce(server.state, f[0], call.param("image_url"), !"false".equals(call.param("active")));
        List<JsonObject> all = extras(server.state).announcements;
        StandInServer.log("operator: announcement " + all.get(all.size() - 1));
        data(call, all.get(all.size() - 1));
    }

    /** app_id, platform and minimum; an empty minimum lifts the required version. */
    private void operatorVersion(StandInServer.Call call) throws IOException {
        String[] f = required(call, "app_id", "platform");
        if (f == null) return;
        String minimum = call.param("minimum");
        if (minimum == null) {
            call.error(422, 422, "minimum is required (empty lifts it)");
            return;
        }
        requireVersion(server.state, f[0], f[1], minimum.trim().isEmpty() ? null : minimum.trim());
        JsonObject data = new JsonObject();
        data.addProperty("app_id", f[0]);
        data.addProperty("platform", f[1]);
        data.addProperty("minimum_version", extras(server.state).minimumVersions.get(f[0] + "/" + f[1]));
        StandInServer.log("operator: minimum version " + data);
        data(call, data);
    }

    /** Every value of feature (the field repeats); none clears the list. */
    private void operatorFeatures(StandInServer.Call call) throws IOException {
        setFeatures(server.state, call.values("feature").toArray(new String[0]));
        JsonArray features = new JsonArray();
        for (String f : extras(server.state).features) features.add(f);
        JsonObject data = new JsonObject();
        data.add("features", features);
        StandInServer.log("operator: features " + features);
        data(call, data);
    }

    // ---- handlers ------------------------------------------------------------------------------

    private static void data(StandInServer.Call call, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        call.json(200, answer);
    }

    /** The signed-in engine user of a call, or null after answering 401. */
    private Account caller(StandInServer.Call call, String token) throws IOException {
        Account a = server.state.byAccessToken(token);
        if (a == null) call.error(401, 401, "Unauthorized: unknown or missing access token");
        return a;
    }

    private Account caller(StandInServer.Call call) throws IOException {
        return caller(call, call.param("access_token"));
    }

    private void features(StandInServer.Call call) throws IOException {
        if (caller(call) == null) return;
        JsonArray features = new JsonArray();
        for (String f : extras(server.state).features) features.add(f);
        JsonObject data = new JsonObject();
        data.add("features", features);
        data(call, data);
    }

    private void updateProfile(StandInServer.Call call) throws IOException {
        Account me = caller(call);
        if (me == null) return;
        String fullname = call.param("user[fullname]");
        if (fullname != null && fullname.trim().isEmpty()) {
            call.error(422, 422, "Fullname can't be blank");
            return;
        }
        if (fullname != null) me.fullname = fullname.trim();
        if (call.param("user[email]") != null) me.email = call.param("user[email]");
        if (call.param("user[gender]") != null) me.gender = call.param("user[gender]");
        if (call.param("user[date_of_birth]") != null) me.dateOfBirth = call.param("user[date_of_birth]");
        if (call.param("user[description]") != null) me.description = call.param("user[description]");
        if (call.param("user[is_public]") != null) me.isPublic = Boolean.parseBoolean(call.param("user[is_public]"));
        data(call, server.state.engineUser(me, null));
    }

    private void updateAvatar(StandInServer.Call call) throws IOException {
        Map<String, StandInServer.Part> parts = call.parts();
        StandInServer.Part token = parts.get("access_token");
        Account me = caller(call, token == null ? null : token.text());
        if (me == null) return;
        StandInServer.Part file = parts.get("avatar_file");
        if (file == null || file.bytes.length == 0) {
            call.error(422, 422, "avatar_file is missing");
            return;
        }
        me.avatarUrl = server.state.saveFile(call, file);
        data(call, server.state.engineUser(me, null));
    }

    private void contacts(StandInServer.Call call) throws IOException {
        Account me = caller(call);
        if (me == null) return;
        JsonArray list = new JsonArray();
        for (Long id : me.contacts) {
            Account c = server.state.accounts.get(id);
            if (c != null) list.add(server.state.engineUser(c, me));
        }
        data(call, list);
    }

    /** One account found by phone number, email, chat email or (bots) username. */
    private void search(StandInServer.Call call, String field) throws IOException {
        Account me = caller(call);
        if (me == null) return;
        String value = call.param(field);
        if (value == null || value.trim().isEmpty()) {
            call.error(422, 422, field + " can't be blank");
            return;
        }
        value = value.trim();
        Account found = null;
        if (field.equals("phone_number")) {
            found = server.state.byPhone(value);
        } else if (field.equals("email")) {
            found = server.state.byEmail(value);
        } else if (field.equals("peldavik_email")) {
            found = server.state.byChatEmail(value);
        } else {
            for (Account a : server.state.accounts.values()) if (a.isBot && value.equalsIgnoreCase(a.username)) found = a;
        }
        if (found == null || found.id == me.id && !field.equals("peldavik_email")) {
            call.error(404, 404, found == null ? "User not found" : "You can't add yourself");
            return;
        }
        data(call, server.state.engineUser(found, me));
    }

    /** The account named by a numeric id field, or null after answering 404. */
    private Account account(StandInServer.Call call, String id) throws IOException {
        Account a = null;
        try {
            a = server.state.accounts.get(Long.parseLong(id));
        } catch (NumberFormatException | NullPointerException ignored) {
            // answered below
        }
        if (a == null) call.error(404, 404, "User not found");
        return a;
    }

    private void addContact(StandInServer.Call call) throws IOException {
        Account me = caller(call);
        if (me == null) return;
        Account c = account(call, call.param("contact_id"));
        if (c == null) return;
        if (c.id == me.id || c.isBot) {
            call.error(422, 422, c.isBot ? "A bot is added with its password" : "You can't add yourself");
            return;
        }
        me.contacts.add(c.id);
        data(call, server.state.engineUser(c, me));
    }

    private void addBot(StandInServer.Call call) throws IOException {
        Account me = caller(call);
        if (me == null) return;
        Account bot = account(call, call.param("contact_id"));
        if (bot == null) return;
        if (!bot.isBot) {
            call.error(422, 422, "This user is not a bot");
            return;
        }
        String password = call.param("password");
        if (password == null || !password.equals(bot.password)) {
            call.error(422, 422, "Wrong password");
            return;
        }
        me.contacts.add(bot.id);
        data(call, server.state.engineUser(bot, me));
    }

    /**
     * The phone book sent as {"contact": [{"phone_number", "contact_name"}]}: every number that
     * belongs to another account makes it a contact; answers those accounts.
     */
    private void sync(StandInServer.Call call) throws IOException {
        Account me = caller(call);
        if (me == null) return;
        JsonElement sent = call.jsonBody().get("contact");
        if (sent == null || !sent.isJsonArray()) {
            call.error(422, 422, "contact must be a list");
            return;
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonElement phone = e.isJsonObject() ? e.getAsJsonObject().get("phone_number") : null;
            Account a = phone == null || phone.isJsonNull() ? null : server.state.byPhone(phone.getAsString());
            if (a == null || a.id == me.id) continue;
            me.contacts.add(a.id);
            found.add(server.state.engineUser(a, me));
        }
        data(call, found);
    }

    /** Officials and channels, by name, a page at a time (page from 1, limit 25 unless given). */
    private void discover(StandInServer.Call call) throws IOException {
        Account me = caller(call);
        if (me == null) return;
        int page, limit;
        try {
            page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
            limit = call.param("limit") == null ? DISCOVER_LIMIT : Integer.parseInt(call.param("limit"));
        } catch (NumberFormatException e) {
            call.error(422, 422, "page and limit must be numbers");
            return;
        }
        if (page < 1 || limit < 1) {
            call.error(422, 422, "page and limit start at 1");
            return;
        }
        List<Account> officials = new ArrayList<>();
        for (Account a : server.state.accounts.values()) if (a.isOfficial || a.isChannel) officials.add(a);
        officials.sort((x, y) -> x.name().compareToIgnoreCase(y.name()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(officials.size(), page * limit); i++) {
            list.add(server.state.engineUser(officials.get(i), me));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("total_page", (officials.size() + limit - 1) / limit);
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        answer.add("meta", meta);
        call.json(200, answer);
    }

    private void favourite(StandInServer.Call call, String userId, boolean add) throws IOException {
        Account me = caller(call);
        if (me == null) return;
        Account c = account(call, userId);
        if (c == null) return;
        if (!me.contacts.contains(c.id)) {
            call.error(422, 422, "Only a contact can be a favourite");
            return;
        }
        if (add) me.favourites.add(c.id);
        else me.favourites.remove(c.id);
        data(call, server.state.engineUser(c, me));
    }

    private void appVersion(StandInServer.Call call) throws IOException {
        String version = call.param("version");
        if (call.param("app_id") == null || call.param("platform") == null || version == null) {
            call.error(422, 422, "app_id, platform and version are required");
            return;
        }
        String minimum = extras(server.state).minimumVersions.get(call.param("app_id") + "/" + call.param("platform"));
        JsonObject data = new JsonObject();
        data.addProperty("app_id", call.param("app_id"));
        data.addProperty("version", version);
        data.addProperty("minimum_version", minimum);
        data.addProperty("must_upgrade", minimum != null && compareVersions(version, minimum) < 0);
        data(call, data);
    }

    /** Compares dotted versions number by number: "1.10" is above "1.9"; a missing part is 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        String digits = s.replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private void lastAnnouncement(StandInServer.Call call) throws IOException {
        if (caller(call) == null) return;
        List<JsonObject> all = extras(server.state).announcements;
        JsonObject data = new JsonObject();
        if (!all.isEmpty()) data.add("announcement", all.get(all.size() - 1));
        data(call, data);
    }

    /** A channel's room by the channel's username, as the Channel object itself (no "data"). */
    private void channel(StandInServer.Call call) throws IOException {
        Account me = caller(call);
        if (me == null) return;
        String username = call.param("username");
        Room room = null;
        for (Account a : server.state.accounts.values()) {
            if (!a.isChannel || username == null || !username.equalsIgnoreCase(a.username)) continue;
            for (Room r : server.state.rooms.values()) if (r.channel && Long.valueOf(a.id).equals(r.creatorId)) room = r;
        }
        if (room == null) {
            call.error(404, 404, "Channel not found");
            return;
        }
        JsonObject channel = new JsonObject();
        channel.addProperty("success", true);
        channel.addProperty("room_id", room.id);
        channel.addProperty("unique_id", room.uniqueId);
        channel.addProperty("has_joined", room.member(me.chatEmail) != null);
        channel.add("chat_room", server.state.engineChatroom(room, me));
        call.json(200, channel);
    }
}
