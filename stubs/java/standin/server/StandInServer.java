/*
 * Routes HTTP requests on a loopback JDK HttpServer to handlers that the APIs register by method
 * and path template, where each {name} segment becomes a path variable in Call.path. Routes are
 * tried in the order they were registered, and each matched request runs with the current State
 * object locked. A handler that sends nothing is answered with 200 and an empty JSON object, an
 * unmatched request with a 404 error body, and a thrown exception with a 500 error body. Call
 * wraps one exchange and reads the request body once, keeping it for the form and multipart
 * parsing.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app talks to and that can't be had here: the engine API, the
 * sign-in API, the chat SDK's chat API and the secure-file-transfer API with its object store.
 * One in-memory program on 127.0.0.1 (JDK HttpServer). Each API registers its routes here; all
 * share one {@link State}. Codes that a real server would send by SMS are printed to this log.
 * Run: java -cp target/classes:$(cat target/cp.txt) standin.server.StandInServer [port]
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 18080;

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public String filename, type;
        public byte[] bytes;

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** One route's handler. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    /** The shared state; a test may replace it with a fresh one. Each API reads it per call. */
    public volatile State state = new State();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        route("GET", "/files/{id}/{name}", call -> {
            Part file = state.files.get(call.path.get("id"));
            if (file == null) call.error(404, 404, "no such file");
            else call.send(200, file.type != null ? file.type : "application/octet-stream", file.bytes);
        });
        new AuthApi(this);
        new ChatApi(this);
        new ConversationApi(this);
        new EngineApi(this);
        new GroupApi(this);
        new SftApi(this);
        new PinBroadcastApi(this);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        log("listening on http://127.0.0.1:" + port + "/");
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            for (Route r : routes) {
                if (!r.method.equals(ex.getRequestMethod())) continue;
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                Call call = new Call(ex);
                for (int i = 0; i < r.names.size(); i++) {
                    call.path.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                }
                // The state is read once into a local, so the same object is locked and unlocked
                // even if a test swaps in a fresh State while the handler runs.
                State locked = state;
                synchronized (locked) {
                    r.handler.handle(call);
                }
                if (!call.answered) call.json(200, new JsonObject());
                return;
            }
            Call call = new Call(ex);
            call.error(404, 404, "no such route: " + ex.getRequestMethod() + " " + path);
        } catch (Exception e) {
            log(ex.getRequestMethod() + " " + path + " failed: " + e);
            new Call(ex).error(500, 500, String.valueOf(e.getMessage()));
        }
    }

    /** One request and its answer. */
    public static final class Call {
        public final HttpExchange ex;
        public final Map<String, String> path = new LinkedHashMap<>();
        private byte[] body;
        private Map<String, List<String>> form;
        boolean answered;

        Call(HttpExchange ex) {
            this.ex = ex;
        }

        public byte[] body() throws IOException {
            if (body == null) {
                try (InputStream in = ex.getRequestBody()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    body = out.toByteArray();
                }
            }
            return body;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A form field of an x-www-form-urlencoded body, or a query parameter (its last value). */
        public String param(String name) throws IOException {
            List<String> values = values(name);
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }

        /** Every value of a field that may repeat (e.g. "user_id[]"), from the query and a form body. */
        public List<String> values(String name) throws IOException {
            if (form == null) {
                form = new LinkedHashMap<>();
                parse(ex.getRequestURI().getRawQuery());
                String type = header("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(new String(body(), StandardCharsets.UTF_8));
                }
            }
            return form.getOrDefault(name, new ArrayList<>());
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.computeIfAbsent(k, key -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The parts of a multipart/form-data body by name (empty for other bodies). */
        public Map<String, Part> parts() throws IOException {
            Map<String, Part> parts = new LinkedHashMap<>();
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (type == null || !type.startsWith("multipart/") || at < 0) return parts;
            String boundary = type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
            byte[] body = body();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length;
                if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') break;
                headersStart += 2; // CRLF after the delimiter
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersEnd);
                if (headersEnd < 0 || next < 0) break;
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                Part part = new Part();
                String name = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                int dataStart = headersEnd + 4, dataEnd = next - 2; // CRLF before the next delimiter
                part.bytes = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                if (name != null) parts.put(name, part);
                start = next;
            }
            return parts;
        }

        private static String attribute(String header, String key) {
            for (String piece : header.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        public JsonObject jsonBody() throws IOException {
            String text = new String(body(), StandardCharsets.UTF_8);
            JsonElement e = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public void json(int status, Object answer) throws IOException {
            send(status, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        }

        /** The error body every API of the app reads: {"status":..,"error":{"code":..,"message":..}}. */
        public void error(int status, int code, String message) throws IOException {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", status);
            answer.add("error", error);
            json(status, answer);
        }

        public void send(int status, String type, byte[] bytes) throws IOException {
            answered = true;
            if (type != null) ex.getResponseHeaders().set("Content-Type", type);
            // A length of -1 tells the JDK server that no body follows, so HEAD answers and empty
            // bodies carry only headers; this is why getObject can set its own Content-Length
            // before a HEAD answer.
            boolean empty = bytes.length == 0 || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(status, empty ? -1 : bytes.length);
            if (!empty) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
            ex.close();
        }
    }
}
