package standin.server;

import com.google.gson.JsonObject;

import standin.server.State.Account;

/**
 * The chat API of the stand-in server (what the chat SDK stand-in's PeldavikApi calls; its header
 * comment gives the protocol). Answers {"results": {...}}; errors {"error": {"message": ...}}.
 */
public class ChatApi {
    private final StandInServer server;

    public ChatApi(StandInServer server) {
        this.server = server;
        server.route("POST", "/api/v1/chat/login", this::login);
        server.route("POST", "/api/v1/chat/device_token", call -> deviceToken(call, true));
        server.route("POST", "/api/v1/chat/device_token/remove", call -> deviceToken(call, false));
    }

    static void results(StandInServer.Call call, JsonObject results) throws java.io.IOException {
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        call.json(200, answer);
    }

    static JsonObject user(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("email", a.chatEmail);
        u.addProperty("username", a.name());
        u.addProperty("avatar_url", a.avatarUrl);
        return u;
    }

    /** The signed-in chat user of a call, or null after answering 401. */
    Account caller(StandInServer.Call call) throws java.io.IOException {
        Account a = server.state.byChatToken(call.header("X-Peldavik-Token"));
        if (a == null) call.error(401, 401, "unknown or missing chat token");
        return a;
    }

    private void login(StandInServer.Call call) throws Exception {
        String identityToken = call.jsonBody().has("identity_token")
                ? call.jsonBody().get("identity_token").getAsString() : null;
        Account a = server.state.byIdentityToken(identityToken);
        if (a == null) {
            call.error(401, 401, "unknown identity token");
            return;
        }
        if (a.chatToken == null) a.chatToken = server.state.token();
        JsonObject user = user(a);
        user.addProperty("token", a.chatToken);
        JsonObject results = new JsonObject();
        results.add("user", user);
        results(call, results);
    }

    private void deviceToken(StandInServer.Call call, boolean add) throws Exception {
        Account a = caller(call);
        if (a == null) return;
        JsonObject body = call.jsonBody();
        if (!body.has("device_token")) {
            call.error(400, 400, "device_token is missing");
            return;
        }
        String token = body.get("device_token").getAsString();
        boolean changed = add ? a.deviceTokens.add(token) : a.deviceTokens.remove(token);
        JsonObject results = new JsonObject();
        results.addProperty("changed", changed);
        results(call, results);
    }
}
