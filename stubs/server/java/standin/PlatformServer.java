/*
 * Stand-in for the servers the PORTAL's platform calls besides the product's gateway calls (test class
 * path only): the page config and statistics calls of the web containers (signed gateway calls whose
 * service and method the code leaves blank, so they arrive at interfaces//.do), the file server's
 * upload and files, Weex page bundles, and an echo target for the page request plugins. Apps and their
 * module switches start from stubs/server/data/platform/jssdk.json; uploads and reports are kept in
 * the server's tables (platform.*).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PlatformServer {

    /** The gateway's path on its host, as the PORTAL's default gateway URL names it. */
    public static final String GATEWAY = "/jmas-api-gateway-server/";
    /** The file server's upload path, as the PORTAL's default file server URL names it. */
    public static final String FILE_SERVER = "/hos-server/pub/jmas/jmasbucket/";
    public static final String APPS = "platform.apps";
    public static final String APP_KEYS = "platform.appkeys";
    public static final String STATS = "platform.stats";
    public static final String UPLOADS = "platform.uploads";

    private final StandInServer server;
    private final List<byte[]> files = new ArrayList<>();

    private PlatformServer(StandInServer server) {
        this.server = server;
    }

    public static void install(StandInServer server) {
        JsonObject seed = StandInServer.seed("platform/jssdk.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("appkeys")) {
            server.table(APP_KEYS).add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            server.table(APPS).add(e.getAsJsonObject());
        }
        PlatformServer platform = new PlatformServer(server);
        server.route(GATEWAY + "interfaces//.do", platform::jssdk);
        server.route(FILE_SERVER, platform::upload);
        server.route("/platform/files/*", platform::file);
        server.route("/platform/bundle/*", PlatformServer::bundle);
        server.route("/platform/echo", PlatformServer::echo);
    }

    /** The blank signed call: a page's config when it names appUrl, else a statistics report. */
    private StandInServer.Reply jssdk(StandInServer.Call call) throws Exception {
        Map<String, String> form = new TreeMap<>(call.form());
        if (!signed(form)) {
            return StandInServer.Reply.json(result("401", "签名错误"));
        }
        if (form.containsKey("appUrl")) {
            return StandInServer.Reply.json(config(server, form.get("appUrl")));
        }
        String type = form.get("statisticsType");
        if (type == null || findApp("key", form.get("key"), "secret", form.get("secret")) == null) {
            return StandInServer.Reply.json(result("400", "统计参数错误"));
        }
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            row.addProperty(e.getKey(), e.getValue());
        }
        server.table(STATS).add(row);
        return StandInServer.Reply.json(result("200", "true"));
    }

    /** {data: {key, secret, modules, appModules, errorUrl}} of the app whose address starts the page's; empty for others. */
    static JsonObject config(StandInServer server, String appUrl) {
        JsonObject data = new JsonObject();
        JsonObject app = null;
        for (JsonObject row : server.table(APPS)) {
            String path = row.get("appUrl").getAsString();
            if (appUrl != null && appUrl.contains(path)) {
                app = row;
            }
        }
        data.addProperty("key", app == null ? "" : app.get("key").getAsString());
        data.addProperty("secret", app == null ? "" : app.get("secret").getAsString());
        String errorUrl = app == null ? "" : app.get("errorUrl").getAsString();
        data.addProperty("errorUrl", errorUrl.isEmpty() ? "" : server.baseUrl() + errorUrl);
        data.add("modules", switches(app == null ? new JsonObject() : app.getAsJsonObject("modules")));
        data.add("appModules", switches(app == null ? new JsonObject() : app.getAsJsonObject("appModules")));
        JsonObject reply = result("200", "true");
        reply.add("data", data);
        return reply;
    }

    private static com.google.gson.JsonArray switches(JsonObject modules) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Map.Entry<String, JsonElement> e : modules.entrySet()) {
            JsonObject module = new JsonObject();
            module.addProperty("unicodeId", e.getKey());
            module.addProperty("isopen", e.getValue().getAsInt());
            list.add(module);
        }
        return list;
    }

    private JsonObject findApp(String k1, String v1, String k2, String v2) {
        for (JsonObject row : server.table(APPS)) {
            if (row.get(k1).getAsString().equals(v1) && row.get(k2).getAsString().equals(v2)) {
                return row;
            }
        }
        return null;
    }

    /** The gateway's sign: MD5 of the sorted fields but sign, "k=v&...", then "key=" and the app's key. */
    private boolean signed(Map<String, String> form) throws Exception {
        String sign = form.get("sign");
        String appid = form.get("appid");
        if (sign == null || appid == null) {
            return false;
        }
        for (JsonObject app : server.table(APP_KEYS)) {
            if (app.get("appid").getAsString().equals(appid)) {
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    if (!"sign".equals(e.getKey())) {
                        text.append(e.getKey()).append('=').append(e.getValue()).append('&');
                    }
                }
                text.append("key=").append(app.get("appkey").getAsString());
                return md5(text.toString()).equalsIgnoreCase(sign);
            }
        }
        return false;
    }

    /**
     * A multipart upload with udid, uniquecode and tokenuuid: each file is kept and served under
     * /platform/files/; the reply lists them as the upload clients read it, {code, data: JSON text
     * {result, picjsonArray (comma-separated), videojson, voicejson}}.
     */
    private StandInServer.Reply upload(StandInServer.Call call) throws Exception {
        List<Part> parts = Part.parse(call);
        Map<String, String> fields = new TreeMap<>();
        StringBuilder pictures = new StringBuilder();
        String video = "";
        String voice = "";
        for (Part part : parts) {
            if (part.filename == null) {
                fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                continue;
            }
            String url;
            synchronized (files) {
                files.add(part.data);
                url = server.baseUrl() + "/platform/files/" + (files.size() - 1) + "/" + part.filename;
            }
            JsonObject row = new JsonObject();
            row.addProperty("field", part.name);
            row.addProperty("filename", part.filename);
            row.addProperty("size", part.data.length);
            row.addProperty("url", url);
            server.table(UPLOADS).add(row);
            if (part.name.startsWith("picfile")) {
                pictures.append(pictures.length() == 0 ? "" : ",").append(url);
            } else if (part.name.equals("videofile")) {
                video = url;
            } else if (part.name.equals("audiofile")) {
                voice = url;
            }
        }
        if (!fields.containsKey("udid") || !fields.containsKey("uniquecode") || !fields.containsKey("tokenuuid")) {
            return StandInServer.Reply.json(result("401", "缺少令牌"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", String.valueOf(pictures.length() > 0 || !video.isEmpty() || !voice.isEmpty()));
        data.addProperty("picjsonArray", pictures.toString());
        data.addProperty("videojson", video);
        data.addProperty("voicejson", voice);
        JsonObject reply = result("200", "");
        reply.addProperty("data", data.toString());
        return StandInServer.Reply.json(reply);
    }

    private StandInServer.Reply file(StandInServer.Call call) {
        String rest = call.path.substring("/platform/files/".length());
        int slash = rest.indexOf('/');
        try {
            int index = Integer.parseInt(slash < 0 ? rest : rest.substring(0, slash));
            synchronized (files) {
                return new StandInServer.Reply(200, "application/octet-stream", files.get(index));
            }
        } catch (RuntimeException e) {
            return StandInServer.Reply.text(404, "no such file");
        }
    }

    private static StandInServer.Reply bundle(StandInServer.Call call) throws Exception {
        File file = new File(new File(StandInServer.DATA, "platform/bundles"), call.path.substring("/platform/bundle/".length()));
        if (!file.isFile()) {
            return StandInServer.Reply.text(404, "no such bundle");
        }
        return new StandInServer.Reply(200, "application/javascript", Files.readAllBytes(file.toPath()));
    }

    /** What a page's request sent: its method, its parameters and its X-* headers. */
    private static StandInServer.Reply echo(StandInServer.Call call) {
        JsonObject reply = new JsonObject();
        reply.addProperty("method", call.method);
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> e : call.form().entrySet()) {
            params.addProperty(e.getKey(), e.getValue());
        }
        reply.add("params", params);
        JsonObject headers = new JsonObject();
        for (Map.Entry<String, List<String>> e : call.headers.entrySet()) {
            if (e.getKey().toLowerCase().startsWith("x-") && !e.getValue().isEmpty()) {
                headers.addProperty(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        reply.add("headers", headers);
        return StandInServer.Reply.json(reply);
    }

    private static JsonObject result(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        byte[] data;

        static List<Part> parse(StandInServer.Call call) {
            List<Part> parts = new ArrayList<>();
            int at = call.contentType.indexOf("boundary=");
            if (at < 0) {
                return parts;
            }
            byte[] boundary = ("--" + call.contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            byte[] body = call.body;
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headerStart = start + boundary.length + 2;
                int next = indexOf(body, boundary, headerStart);
                if (next < 0 || headerStart >= body.length) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = attribute(headers, "name");
                part.filename = attribute(headers, "filename");
                int dataStart = headerEnd + 4;
                part.data = java.util.Arrays.copyOfRange(body, dataStart, next - 2);
                parts.add(part);
                start = next;
            }
            return parts;
        }

        private static String attribute(String headers, String name) {
            int at = headers.indexOf(" " + name + "=\"");
            if (at < 0) {
                at = headers.indexOf(";" + name + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int from = at + name.length() + 3;
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
