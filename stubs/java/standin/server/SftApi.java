package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The secure-file-transfer side of the stand-in server (part of the stand-in server, see
 * StandInServer): the SFT JSON API under /sft/api/v1/ and its object store under /sft/store/.
 *
 * Object store, path style /sft/store/{bucket}/{object}: PUT stores the body (checked against its
 * Content-MD5); with the customer-key headers (x-amz-server-side-encryption-customer-algorithm,
 * -key, -key-md5) the object is kept encrypted with that key and only its MD5 is kept, so HEAD and
 * GET give it back only with the same key (none: 400, another: 403). PUT answers an empty body;
 * errors are S3-style XML.
 *
 * JSON API, every call with the header Secret-Key (the app's sft_api_secret):
 *   POST file_sdks {"file": {file_key, is_secure, raw_name, remote_name, sender, type, url,
 *        receiver: [{phone_number, message_id, room_id, target}]}} registers an uploaded object:
 *        200 {"status":200,"data":{id, raw_name, remote_name, ...}}; 500 {"status":500,"exception"}.
 *   PUT  update_file_status {"verify": {file_id, receiver, status: "accept"|"reject"}}: the owner's
 *        answer for a receiver of the file; "accept" makes a new 4-digit code for that file and
 *        receiver and "sends" it by SMS (printed to the log, kept for lastSmsTo).
 *   POST file/{id} {"secure_file": {otp_code, receiver}}: with the code of that file and receiver,
 *        the file info {raw_name, remote_name, file_key, ...} (the code is then used up); else the
 *        body status 500 (locked), or 404 for an unknown file.
 */
public class SftApi {
    /** The secret the app is configured with (its string sft_api_secret). */
    static final String SECRET = "kiwari-sft-secret";
    /** The SMS text up to the code: 52 characters, since the app's SMS reader cuts 52..55. */
    static final String SMS_PREFIX = "<#> Use this code to open the secure file you want: ";

    private static final class StoredObject {
        byte[] bytes, iv;
        String keyMd5;
        long length;
    }

    private static final class SecureFile {
        long id;
        JsonObject file;
        final List<String> receivers = new ArrayList<>();
        /** The live code per receiver phone number. */
        final Map<String, String> codes = new HashMap<>();
    }

    /** What this API keeps beside the shared state: objects, files and the SMS sent. */
    private static final class Store {
        final Map<String, StoredObject> objects = new HashMap<>();
        final Map<Long, SecureFile> files = new LinkedHashMap<>();
        final Map<String, String> lastSms = new HashMap<>();
    }

    private static final Map<State, Store> STORES = new WeakHashMap<>();

    private static Store store(State state) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(state, s -> new Store());
        }
    }

    private final StandInServer server;

    public SftApi(StandInServer server) {
        this.server = server;
        server.route("PUT", "/sft/store/{bucket}/{object}", this::putObject);
        server.route("HEAD", "/sft/store/{bucket}/{object}", call -> getObject(call, false));
        server.route("GET", "/sft/store/{bucket}/{object}", call -> getObject(call, true));
        server.route("POST", "/sft/api/v1/file_sdks", this::register);
        server.route("PUT", "/sft/api/v1/update_file_status", this::updateStatus);
        server.route("POST", "/sft/api/v1/file/{id}", this::download);
    }

    /** The last SMS of that state's server sent to that phone number, or null. */
    public static String lastSmsTo(State state, String phoneNumber) {
        synchronized (state) {
            return store(state).lastSms.get(phoneNumber);
        }
    }

    private Store state() {
        return store(server.state);
    }

    // ---- object store -------------------------------------------------------------------------

    private static void storeError(StandInServer.Call call, int status, String code, String message) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message><Resource>" + call.ex.getRequestURI().getPath() + "</Resource></Error>";
        call.send(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    /** The customer key of a request (null without one); an invalid one is answered and flagged in failed. */
    private static byte[] customerKey(StandInServer.Call call, boolean[] failed) throws Exception {
        String key = call.header("x-amz-server-side-encryption-customer-key");
        if (key == null) return null;
        byte[] bytes = Base64.getDecoder().decode(key);
        String md5 = call.header("x-amz-server-side-encryption-customer-key-md5");
        if (bytes.length != 32 || !"AES256".equals(call.header("x-amz-server-side-encryption-customer-algorithm"))
                || md5 == null || !md5.equals(Base64.getEncoder().encodeToString(md5(bytes)))) {
            storeError(call, 400, "InvalidArgument", "The customer key is not a valid AES256 key with its MD5.");
            failed[0] = true;
        }
        return bytes;
    }

    private static byte[] crypt(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private void putObject(StandInServer.Call call) throws Exception {
        byte[] body = call.body();
        String contentMd5 = call.header("Content-MD5");
        if (contentMd5 != null && !contentMd5.equals(Base64.getEncoder().encodeToString(md5(body)))) {
            storeError(call, 400, "BadDigest", "The Content-MD5 you specified did not match what was received.");
            return;
        }
        boolean[] failed = {false};
        byte[] key = customerKey(call, failed);
        if (failed[0]) return;
        StoredObject o = new StoredObject();
        o.length = body.length;
        if (key != null) {
            o.iv = new byte[16];
            server.state.random.nextBytes(o.iv);
            o.bytes = crypt(Cipher.ENCRYPT_MODE, key, o.iv, body);
            o.keyMd5 = Base64.getEncoder().encodeToString(md5(key));
        } else {
            o.bytes = body;
        }
        state().objects.put(call.path.get("bucket") + "/" + call.path.get("object"), o);
        call.send(200, null, new byte[0]);
    }

    private void getObject(StandInServer.Call call, boolean withBody) throws Exception {
        StoredObject o = state().objects.get(call.path.get("bucket") + "/" + call.path.get("object"));
        if (o == null) {
            storeError(call, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        boolean[] failed = {false};
        byte[] key = customerKey(call, failed);
        if (failed[0]) return;
        if (o.keyMd5 != null && key == null) {
            storeError(call, 400, "InvalidRequest", "The object was stored using a form of encryption that requires the customer key.");
            return;
        }
        if (o.keyMd5 != null && !o.keyMd5.equals(Base64.getEncoder().encodeToString(md5(key)))) {
            storeError(call, 403, "AccessDenied", "The customer key does not match the one the object was stored with.");
            return;
        }
        if (!withBody) {
            call.ex.getResponseHeaders().set("Content-Length", String.valueOf(o.length));
            call.send(200, "application/octet-stream", new byte[0]);
            return;
        }
        call.send(200, "application/octet-stream", o.keyMd5 == null ? o.bytes : crypt(Cipher.DECRYPT_MODE, key, o.iv, o.bytes));
    }

    // ---- JSON API -----------------------------------------------------------------------------

    private static void answer(StandInServer.Call call, int status, String exception) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("exception", exception);
        call.json(status, answer);
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The request's object under that name, or null after answering the refusal. */
    private static JsonObject request(StandInServer.Call call, String name) throws Exception {
        if (!SECRET.equals(call.header("Secret-Key"))) {
            answer(call, 401, "Secret-Key is missing or wrong");
            return null;
        }
        JsonObject body = call.jsonBody();
        if (!body.has(name) || !body.get(name).isJsonObject()) {
            answer(call, 422, name + " is missing");
            return null;
        }
        return body.getAsJsonObject(name);
    }

    private void register(StandInServer.Call call) throws Exception {
        JsonObject file = request(call, "file");
        if (file == null) return;
        String remoteName = string(file, "remote_name");
        String key = string(file, "file_key");
        StoredObject stored = null;
        for (Map.Entry<String, StoredObject> o : state().objects.entrySet()) {
            if (remoteName != null && o.getKey().endsWith("/" + remoteName)) stored = o.getValue();
        }
        if (stored == null) {
            answer(call, 500, "no uploaded object named " + remoteName);
            return;
        }
        if (key == null || stored.keyMd5 == null
                || !stored.keyMd5.equals(Base64.getEncoder().encodeToString(md5(Base64.getDecoder().decode(key))))) {
            answer(call, 500, "file_key is not the key the object was stored with");
            return;
        }
        SecureFile f = new SecureFile();
        JsonArray receivers = file.has("receiver") && file.get("receiver").isJsonArray() ? file.getAsJsonArray("receiver") : new JsonArray();
        for (JsonElement r : receivers) {
            String phone = r.isJsonObject() ? string(r.getAsJsonObject(), "phone_number") : null;
            if (phone == null || phone.isEmpty()) {
                answer(call, 500, "a receiver has no phone_number to send the code to");
                return;
            }
            f.receivers.add(phone);
        }
        if (f.receivers.isEmpty()) {
            answer(call, 500, "a secure file needs a receiver");
            return;
        }
        f.id = server.state.nextId();
        f.file = file;
        state().files.put(f.id, f);
        JsonObject data = new JsonObject();
        data.addProperty("id", f.id);
        for (String name : new String[]{"raw_name", "remote_name", "type", "sender", "url"}) {
            data.addProperty(name, string(file, name));
        }
        data.addProperty("is_secure", true);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", data);
        call.json(200, answer);
    }

    private void updateStatus(StandInServer.Call call) throws Exception {
        JsonObject verify = request(call, "verify");
        if (verify == null) return;
        SecureFile f = state().files.get(verify.has("file_id") ? verify.get("file_id").getAsLong() : -1);
        String receiver = string(verify, "receiver");
        String status = string(verify, "status");
        if (f == null) {
            answer(call, 404, "no such file");
        } else if (!f.receivers.contains(receiver)) {
            answer(call, 403, receiver + " is not a receiver of this file");
        } else if ("accept".equals(status)) {
            String code = server.state.code(4);
            f.codes.put(receiver, code);
            String sms = SMS_PREFIX + code + " (" + string(f.file, "raw_name") + ")";
            state().lastSms.put(receiver, sms);
            StandInServer.log("SMS to " + receiver + ": " + sms);
            answer(call, 200, null);
        } else if ("reject".equals(status)) {
            f.codes.remove(receiver);
            answer(call, 200, null);
        } else {
            answer(call, 422, "status must be accept or reject");
        }
    }

    private void download(StandInServer.Call call) throws Exception {
        JsonObject secure = request(call, "secure_file");
        if (secure == null) return;
        SecureFile f;
        try {
            f = state().files.get(Long.parseLong(call.path.get("id")));
        } catch (NumberFormatException e) {
            f = null;
        }
        if (f == null) {
            answer(call, 404, "no such file");
            return;
        }
        String receiver = string(secure, "receiver");
        String code = f.codes.get(receiver);
        if (code == null || !code.equals(string(secure, "otp_code"))) {
            answer(call, 500, "the code does not open this file");
            return;
        }
        f.codes.remove(receiver);
        JsonObject info = new JsonObject();
        info.addProperty("id", f.id);
        for (String name : new String[]{"raw_name", "remote_name", "file_key", "type", "sender"}) {
            info.addProperty(name, string(f.file, name));
        }
        call.json(200, info);
    }
}
