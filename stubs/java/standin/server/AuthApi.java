package standin.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import standin.server.State.Account;

/**
 * The sign-in side of the stand-in server (part of the stand-in server, see StandInServer): the
 * sign-in module's AuthService (nonce; phone and email one-time codes: request, verify, resend) and
 * the engine's device-token and logout calls.
 *
 * A code request makes a random 6-digit code for that phone number or email and "sends" it by
 * printing an SMS-like line to the server log; lastCodeFor(to) gives it to tests. Verify checks the
 * nonce (one issued by /api/v2/auth/nonce, used once) and the code, makes the account on its first
 * sign-in (no fullname yet) and starts a new session: new access token, new identity token (the
 * chat login token) and no chat token, so a session of another device ends. Answer:
 *   {"data": {"identity_token", "access_token", "user": engine user}}
 * Errors: 4xx {"status", "error": {"code", "message"}}; a wrong code has code 0 (the app's invalid
 * code), a phone number signed in elsewhere has code 36 until the request says confirm_delete=true.
 * The email endpoints (v1) carry no confirm_delete: an email sign-in replaces the other session.
 * Engine calls with an unknown access_token answer 401 (the app then signs out).
 */
public class AuthApi {
    private static final Pattern PHONE = Pattern.compile("\\+\\d{8,15}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final StandInServer server;
    /** The state these codes and nonces belong to: a fresh state (tests) starts with none. */
    private State owner;
    /** The live code per phone number or lower-cased email. */
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> nonces = new HashSet<>();

    /** The module of the last server started in this JVM (tests start one). */
    private static AuthApi last;

    public AuthApi(StandInServer server) {
        this.server = server;
        last = this;
        server.route("POST", "/api/v2/auth/nonce", this::nonce);
        server.route("POST", "/api/v2/auth_nonce", call -> sendCode(call, false));
        server.route("POST", "/api/v2/auth_nonce/resend_passcode", call -> sendCode(call, false));
        server.route("POST", "/api/v2/auth_nonce/verify", call -> verify(call, false));
        server.route("POST", "/api/v1/auth_email_nonce", call -> sendCode(call, true));
        server.route("POST", "/api/v1/auth_email_nonce/resend_passcode", call -> sendCode(call, true));
        server.route("POST", "/api/v1/auth_email_nonce/verify", call -> verify(call, true));
        server.route("POST", "/api/v1/me/register_device_token", this::registerDeviceToken);
        server.route("POST", "/api/v1/me/logout", this::logout);
    }

    /** The last code sent to that phone number or email and not used yet, or null. */
    public static String lastCodeFor(String to) {
        synchronized (last.server.state) {
            return last.state().codes.get(to.toLowerCase());
        }
    }

    /** Codes and nonces are kept per state, so a test's fresh state starts without any. */
    private AuthApi state() {
        if (owner != server.state) {
            owner = server.state;
            codes.clear();
            nonces.clear();
        }
        return this;
    }

    private void nonce(StandInServer.Call call) throws Exception {
        if (isEmpty(call.header("PELDAVIK_SDK_APP_ID"))) {
            call.error(400, 400, "The app id is missing");
            return;
        }
        String nonce = server.state.token();
        state().nonces.add(nonce);
        JsonObject results = new JsonObject();
        results.addProperty("nonce", nonce);
        ChatApi.results(call, results);
    }

    /** The phone number or email of a request, or null after answering the error. */
    private String recipient(StandInServer.Call call, boolean email) throws Exception {
        if (isEmpty(call.param("user[app_id]"))) {
            call.error(400, 400, "The app id is missing");
            return null;
        }
        String to = call.param(email ? "user[email]" : "user[phone_number]");
        if (to == null || !(email ? EMAIL : PHONE).matcher(to).matches()) {
            call.error(422, 422, email ? "The email address is not valid" : "The phone number is not valid");
            return null;
        }
        return to;
    }

    private void sendCode(StandInServer.Call call, boolean email) throws Exception {
        String to = recipient(call, email);
        if (to == null) return;
        String code = server.state.code(6);
        state().codes.put(to.toLowerCase(), code);
        StandInServer.log((email ? "EMAIL to " : "SMS to ") + to + ": Your sign-in code is " + code);
        JsonObject data = new JsonObject();
        data.addProperty(email ? "email" : "phone_number", to);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        call.json(200, answer);
    }

    private void verify(StandInServer.Call call, boolean email) throws Exception {
        String to = recipient(call, email);
        if (to == null) return;
        String nonce = call.param("user[nonce]");
        if (nonce == null || !state().nonces.remove(nonce)) {
            call.error(422, 422, "The nonce is not valid");
            return;
        }
        String code = codes.get(to.toLowerCase());
        if (code == null || !code.equals(call.param("user[passcode]"))) {
            call.error(422, 0, "The code is not valid");
            return;
        }
        State state = server.state;
        Account account = email ? state.byEmail(to) : state.byPhone(to);
        if (!email && account != null && account.accessToken != null
                && !"true".equals(call.param("confirm_delete"))) {
            call.error(409, 36, "This number is signed in on another device. Sign in here and sign the other device out?");
            return;
        }
        codes.remove(to.toLowerCase());
        if (account == null) account = email ? state.newAccount(null, to) : state.newAccount(to, null);
        account.accessToken = state.token();
        account.identityToken = state.token();
        account.chatToken = null;
        account.deviceTokens.clear();
        StandInServer.log("signed in account " + account.id + " (" + to + ")");
        JsonObject data = new JsonObject();
        data.addProperty("identity_token", account.identityToken);
        data.addProperty("access_token", account.accessToken);
        data.add("user", state.engineUser(account, null));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        call.json(200, answer);
    }

    /** The signed-in engine user of a call, or null after answering 401. */
    static Account engineCaller(StandInServer server, StandInServer.Call call) throws Exception {
        Account a = server.state.byAccessToken(call.param("access_token"));
        if (a == null) call.error(401, 401, "Your session has ended. Please sign in again.");
        return a;
    }

    private void registerDeviceToken(StandInServer.Call call) throws Exception {
        Account a = engineCaller(server, call);
        if (a == null) return;
        String token = call.param("devicetoken");
        if (!isEmpty(token)) a.deviceTokens.add(token);
        JsonObject answer = new JsonObject();
        answer.add("data", server.state.engineUser(a, null));
        call.json(200, answer);
    }

    private void logout(StandInServer.Call call) throws Exception {
        Account a = engineCaller(server, call);
        if (a == null) return;
        String token = call.param("devicetoken");
        if (token != null) a.deviceTokens.remove(token);
        a.accessToken = null;
        a.chatToken = null;
        StandInServer.log("signed out account " + a.id);
        JsonObject answer = new JsonObject();
        answer.add("data", new JsonObject());
        call.json(200, answer);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
