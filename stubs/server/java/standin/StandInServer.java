/*
 * Stand-in for the servers the programs call (test class path only; not part of the apps): a JDK HTTP
 * server on a free loopback port. Each server family (the APP's mobileApi, the PORTAL gateway, the auth
 * SDK's services) installs its routes; replies are computed from the in-memory store, which starts from
 * the seed files under stubs/server/data, and from what was posted.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    /** One route: computes the reply to a call. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** What a client sent: method, path, query and form or JSON body, headers. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        public final String contentType;

        Call(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = decodeForm(exchange.getRequestURI().getRawQuery());
            this.headers = exchange.getRequestHeaders();
            this.body = body;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.contentType = type == null ? "" : type;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** The JSON body, or an empty object when the body is empty or not JSON. */
        public JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The form fields (url-encoded body) merged over the query string. */
        public Map<String, String> form() {
            Map<String, String> all = new LinkedHashMap<>(query);
            if (!contentType.startsWith("multipart/") && !contentType.contains("json")) {
                all.putAll(decodeForm(text()));
            }
            return all;
        }

        /** A field from the JSON body, the form or the query, whichever has it. */
        public String param(String name) {
            JsonObject json = json();
            if (json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return form().get(name);
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Headers besides the content type (a download's file name). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            return new Reply(200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final Gson GSON = new Gson();
    /** The seed files: stubs/server/data, relative to the project's root (surefire's working folder). */
    public static final File DATA = new File(System.getProperty("standin.data", "stubs/server/data"));

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Tables of rows, by name: what the families seed and what clients post. */
    public final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    /** SMS codes the server "sent": {phone, code, type}. Tests read them here. */
    public final List<String[]> smsOutbox = Collections.synchronizedList(new ArrayList<String[]>());
    /** Every call received, in order: "METHOD path". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** Calls being answered now, over every server of the run. */
    private static final AtomicInteger ANSWERING = new AtomicInteger();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** http://127.0.0.1:PORT (no trailing slash). */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** Routes a path; a path ending in "*" matches every path that starts with what comes before it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    public void stop() {
        server.stop(0);
    }

    /** Reads a seed file under stubs/server/data as JSON. */
    public static JsonElement seed(String name) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(new File(DATA, name).toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + name, e);
        }
    }

    private Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        Route best = null;
        int bestLength = -1;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1)) && key.length() > bestLength) {
                best = e.getValue();
                bestLength = key.length();
            }
        }
        return best;
    }

    /** Whether a call is being answered: a reply is still on its way to a client. */
    public static boolean answering() {
        return ANSWERING.get() > 0;
    }

    private void serve(HttpExchange exchange) throws IOException {
        ANSWERING.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            ANSWERING.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Call call = new Call(exchange, body);
            calls.add(call.method + " " + call.path);
            Route route = find(call.path);
            reply = route == null ? Reply.text(404, "no route for " + call.path) : route.handle(call);
        } catch (Exception e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // not a form: ignored
            }
        }
        return map;
    }
}
