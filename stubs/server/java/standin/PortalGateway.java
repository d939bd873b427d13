/*
 * Stand-in for the PORTAL's API gateway (test class path only): the signed calls of
 * config.SignedRequest, a form POST to {gateway}interfaces/{service}/{method}.do with appid, timestamp
 * and sign (MD5 of the sorted fields and the app key), answered in the reply formats the product's
 * parsers read. The site, its channels, the page and column resources, their infos and light apps
 * start from stubs/server/data/portal and live in the server's tables (portal.*), where tests may
 * change them; flags are digests of what is returned, so a changed table gives a new flag. Pictures
 * and H5 pages under /portal/ are drawn from the rows that name them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

public final class PortalGateway {

    /** The gateway's path on its host (the default base URL the PORTAL names ends in it). */
    public static final String CONTEXT = "/jmas-api-gateway-server/";
    public static final String SITES = "portal.sites";
    public static final String RESOURCES = "portal.resources";
    public static final String INFOS = "portal.infos";
    public static final String APPS = "portal.apps";
    public static final String APP_KEYS = "portal.appkeys";
    public static final String STATS = "portal.stats";
    public static final String COMMENTS = "portal.comments";
    public static final String ACTIVATIONS = "portal.activations";
    public static final String SETTINGS = "portal.settings";

    final StandInServer server;
    /** Signed-call methods that the area files (one per area of the PORTAL) add, by method name. */
    final Map<String, Method> methods = new java.util.concurrent.ConcurrentHashMap<>();

    /** A signed call's answer, from its service and its posted fields. */
    interface Method {
        StandInServer.Reply answer(String service, Map<String, String> form) throws Exception;
    }

    PortalGateway(StandInServer server) {
        this.server = server;
    }

    public static void install(StandInServer server) {
        JsonObject seed = StandInServer.seed("portal/sites.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            server.table(SITES).add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("gateway")) {
            server.table(APP_KEYS).add(e.getAsJsonObject());
        }
        JsonObject settings = new JsonObject();
        settings.add("splash", seed.get("splash"));
        settings.add("version", seed.get("version"));
        server.table(SETTINGS).add(settings);
        load(server, RESOURCES, "portal/resources.json");
        load(server, INFOS, "portal/infos.json");
        load(server, APPS, "portal/apps.json");
        PortalGateway gateway = new PortalGateway(server);
        PortalPages.install(gateway);
        PortalColumns.install(gateway);
        PortalContent.install(gateway);
        server.route(CONTEXT + "interfaces/*", gateway::interfaces);
        server.route("/portal/img/*", call -> picture(call.path));
        server.route("/portal/h5/*", gateway::html);
        PortalMine.install(gateway);
    }

    static void load(StandInServer server, String table, String file) {
        for (JsonElement e : StandInServer.seed(file).getAsJsonArray()) {
            server.table(table).add(e.getAsJsonObject());
        }
    }

    /** interfaces/{service}/{method}.do: a signed call; interfaces/{name}.do and user/...: plain ones. */
    StandInServer.Reply interfaces(StandInServer.Call call) throws Exception {
        String rest = call.path.substring((CONTEXT + "interfaces/").length());
        if (!rest.endsWith(".do")) {
            return StandInServer.Reply.text(404, "no such interface");
        }
        rest = rest.substring(0, rest.length() - 3);
        Map<String, String> form = fields(call);
        if ("user/user_activate".equals(rest)) {
            return activate(form);
        }
        int slash = rest.indexOf('/');
        String service = slash < 0 ? "" : rest.substring(0, slash);
        String method = rest.substring(slash + 1);
        if (slash < 0) {
            return error("404", "未知接口 " + method);
        }
        String refused = checkSign(form);
        if (refused != null) {
            return error("401", refused);
        }
        switch (method) {
            case "splash":
                return splash(form);
            case "channelfirst":
                return channels(form);
            case "getcomppageinterface":
                return page(form.get("channelid"));
            case "chancatescol":
                return columns("channelid", form.get("channelid"));
            case "catescol":
                return columns("parid", form.get("cateid"));
            case "infolist":
                return infoList(form);
            case "getapplist":
                return appList(form);
            case "infocontent":
                return content(form);
            case "infocount":
                return count(form);
            case "listComment":
                return comments(form);
            case "addComment":
                return addComment(form);
            case "goodAdd":
                return praise(form);
            case "jdasscollect":
                return collect(service, form);
            case "versionupdate":
                return version(form);
            default:
                Method added = methods.get(method);
                return added != null ? added.answer(service, form) : error("404", "未知接口 " + service + "/" + method);
        }
    }

    /** The posted fields: the form (or JSON) body over the query. */
    static Map<String, String> fields(StandInServer.Call call) {
        Map<String, String> all = new TreeMap<>(call.form());
        JsonObject json = call.json();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                all.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return all;
    }

    /** null when the sign matches the app's key, else the reason for refusing the call. */
    String checkSign(Map<String, String> form) throws Exception {
        String sign = form.get("sign");
        String appid = form.get("appid");
        if (sign == null || appid == null || form.get("timestamp") == null) {
            return "缺少签名";
        }
        JsonObject app = find(server.table(APP_KEYS), "appid", appid);
        if (app == null) {
            return "未知应用";
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(app.get("appkey").getAsString());
        return md5(text.toString()).equalsIgnoreCase(sign) ? null : "签名错误";
    }

    JsonObject site(String siteid) {
        JsonObject fallback = null;
        for (JsonObject site : snapshot(SITES)) {
            if (siteid != null && siteid.equals(str(site, "siteid"))) {
                return site;
            }
            if (site.has("default") && site.get("default").getAsBoolean()) {
                fallback = site;
            }
        }
        return fallback;
    }

    StandInServer.Reply splash(Map<String, String> form) {
        JsonObject splash = snapshot(SETTINGS).get(0).getAsJsonObject("splash").deepCopy();
        JsonArray pics = new JsonArray();
        for (JsonElement e : splash.getAsJsonArray("pics")) {
            JsonObject pic = e.getAsJsonObject().deepCopy();
            pic.addProperty("pic", absolute(str(pic, "pic")));
            pics.add(pic);
        }
        splash.add("pics", pics);
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", flag(pics));
        reply.add("logintype", splash.get("logintype"));
        reply.add("pics", pics);
        return StandInServer.Reply.json(reply);
    }

    StandInServer.Reply channels(Map<String, String> form) {
        JsonObject site = site(form.get("siteid"));
        if (site == null) {
            return error("404", "站点不存在");
        }
        JsonArray channels = new JsonArray();
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : site.getAsJsonArray("channels")) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort(Comparator.comparingInt(c -> Integer.parseInt(str(c, "orderid").isEmpty() ? "0" : str(c, "orderid"))));
        for (JsonObject c : sorted) {
            channels.add(c);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", flag(channels));
        reply.add("channels", channels);
        reply.addProperty("logoicon", absolute(str(site, "logoicon")));
        reply.add("bgcolor", site.get("bgcolor"));
        reply.add("opengjr", site.get("opengjr"));
        return StandInServer.Reply.json(reply);
    }

    /** getcomppageinterface: a channel's page, each resource with its infos or light apps. */
    StandInServer.Reply page(String channelid) {
        JsonArray resources = new JsonArray();
        for (JsonObject row : rows(RESOURCES, "page", channelid)) {
            JsonObject resource = resource(row);
            if ("3".equals(str(row, "resourcetype"))) {
                JsonArray apps = new JsonArray();
                boolean catalogue = "catalogue".equals(str(row, "appform"));
                for (JsonObject app : rows(APPS, "resourceid", str(row, "resourceid"))) {
                    apps.add(catalogue ? catalogueApp(app) : app(app));
                }
                if (catalogue) {
                    // the app catalogue's reply, as JSON text: {data: JSON text of the apps}
                    JsonObject wrapped = new JsonObject();
                    wrapped.addProperty("data", apps.toString());
                    resource.addProperty("apps", wrapped.toString());
                } else {
                    resource.add("apps", apps);
                }
            } else {
                JsonArray infos = new JsonArray();
                for (JsonObject info : sortedInfos(str(row, "resourceid"))) {
                    infos.add(info(info));
                }
                resource.add("infos", infos);
            }
            resources.add(resource);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", flag(resources));
        reply.add("resource", resources);
        return StandInServer.Reply.json(reply);
    }

    /** chancatescol (a channel's columns) and catescol (a column's children, and theirs, each under its parid). */
    StandInServer.Reply columns(String key, String id) {
        JsonArray resources = new JsonArray();
        List<JsonObject> found = rows(RESOURCES, key, id);
        for (int i = 0; i < found.size(); i++) {
            resources.add(resource(found.get(i)));
            if ("parid".equals(key) && "1".equals(str(found.get(i), "resourcetype"))) {
                found.addAll(rows(RESOURCES, key, str(found.get(i), "resourceid")));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", flag(resources));
        reply.add("resource", resources);
        return StandInServer.Reply.json(reply);
    }

    /**
     * infolist: per resource id (comma-separated), its infos by top id descending and order id
     * ascending; type 1 gives the first page, type 2 the page after the item given by topid/orderid.
     */
    StandInServer.Reply infoList(Map<String, String> form) {
        String ids = form.getOrDefault("resourceid", "");
        if (ids.isEmpty()) {
            return error("400", "缺少栏目编号");
        }
        int page = parse(form.get("page"), 10);
        boolean more = "2".equals(form.get("type"));
        JsonArray blocks = new JsonArray();
        for (String id : ids.split(",")) {
            List<JsonObject> infos = sortedInfos(id);
            int start = 0;
            if (more) {
                int topid = parse(form.get("topid"), 0);
                int orderid = parse(form.get("orderid"), 0);
                while (start < infos.size() && compare(infos.get(start), topid, orderid) <= 0) {
                    start++;
                }
            }
            JsonArray titles = new JsonArray();
            for (int i = start; i < infos.size() && titles.size() < page; i++) {
                titles.add(info(infos.get(i)));
            }
            JsonObject resource = find(server.table(RESOURCES), "resourceid", id);
            JsonObject block = new JsonObject();
            block.addProperty("resourceid", id);
            block.addProperty("resname", resource == null ? "" : str(resource, "resourcename"));
            block.addProperty("infonum", String.valueOf(infos.size()));
            block.add("resourcetitle", titles);
            blocks.add(block);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", flag(blocks));
        reply.add("resource", blocks);
        return StandInServer.Reply.json(reply);
    }

    /** getapplist: the light apps of a resource, in the app catalogue's form. */
    StandInServer.Reply appList(Map<String, String> form) {
        JsonArray data = new JsonArray();
        for (JsonObject row : rows(APPS, "resourceid", form.get("resourceid"))) {
            data.add(catalogueApp(row));
        }
        JsonObject apps = new JsonObject();
        apps.add("data", data);
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "true");
        reply.add("apps", apps);
        return StandInServer.Reply.json(reply);
    }

    /** A light app in the app catalogue's form. */
    JsonObject catalogueApp(JsonObject row) {
        JsonObject app = new JsonObject();
        app.addProperty("uid", str(row, "appid"));
        app.addProperty("name", str(row, "appname"));
        app.addProperty("appIssueUrl", absolute(str(row, "url")));
        app.addProperty("iconUrl", absolute(str(row, "iconpath")));
        return app;
    }

    StandInServer.Reply content(Map<String, String> form) {
        JsonObject info = find(server.table(INFOS), "titleid", form.get("titleid"));
        if (form.getOrDefault("titleid", "").isEmpty() && !sortedInfos(form.get("resourceid")).isEmpty()) {
            info = sortedInfos(form.get("resourceid")).get(0); // a single-article column: its one info
        }
        if (info == null) {
            return error("404", "信息不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("titleid", str(info, "titleid"));
        reply.addProperty("titletext", str(info, "titletext"));
        reply.addProperty("subtitle", str(info, "titlesubtext"));
        reply.addProperty("time", str(info, "time"));
        reply.addProperty("source", str(info, "source"));
        reply.addProperty("titlecontent", "<p>" + str(info, "content") + "</p>");
        reply.addProperty("url", absolute(str(info, "url")));
        reply.addProperty("downurl", "");
        reply.addProperty("commentnum", String.valueOf(rows(COMMENTS, "titleid", str(info, "titleid")).size()));
        reply.addProperty("readnum", "0");
        reply.addProperty("poitype", str(info, "poitype"));
        reply.addProperty("poilocation", str(info, "poilocation"));
        reply.addProperty("address", str(info, "address"));
        return StandInServer.Reply.json(reply);
    }

    StandInServer.Reply count(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        reply.addProperty("commentnum", String.valueOf(rows(COMMENTS, "titleid", form.get("titleid")).size()));
        return StandInServer.Reply.json(reply);
    }

    /** listComment: the info's comments, newest first, the page after commentid when type is 1. */
    StandInServer.Reply comments(Map<String, String> form) {
        List<JsonObject> all = rows(COMMENTS, "titleid", form.get("titleid"));
        all.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(str(c, "infotime"))).reversed());
        int start = 0;
        String after = form.getOrDefault("commentid", "");
        if ("1".equals(form.get("type")) && !after.isEmpty()) {
            while (start < all.size() && !after.equals(str(all.get(start), "commentid"))) {
                start++;
            }
            start++;
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < all.size() && list.size() < parse(form.get("page"), 10); i++) {
            list.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("infolist", list);
        return StandInServer.Reply.json(reply);
    }

    StandInServer.Reply addComment(Map<String, String> form) {
        String text = form.getOrDefault("context", "").trim();
        JsonObject reply = new JsonObject();
        if (text.isEmpty() || find(server.table(INFOS), "titleid", form.get("titleid")) == null) {
            reply.addProperty("result", "false");
            reply.addProperty("message", "评论失败");
            return StandInServer.Reply.json(reply);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentid", "c" + (server.table(COMMENTS).size() + 1));
        comment.addProperty("titleid", form.get("titleid"));
        comment.addProperty("name", form.getOrDefault("lgname", ""));
        comment.addProperty("infotime", String.valueOf(System.currentTimeMillis()));
        comment.addProperty("address", form.getOrDefault("address", ""));
        comment.addProperty("goodnum", "0");
        comment.addProperty("context", text);
        comment.addProperty("clienttype", form.getOrDefault("clienttype", ""));
        comment.addProperty("isgood", "false");
        server.table(COMMENTS).add(comment);
        reply.addProperty("result", "true");
        reply.addProperty("autoaudit", "true");
        return StandInServer.Reply.json(reply);
    }

    /** goodAdd: one like per device (uuid) and comment. */
    StandInServer.Reply praise(Map<String, String> form) {
        JsonObject comment = find(server.table(COMMENTS), "commentid", form.get("titleid"));
        JsonObject reply = new JsonObject();
        if (comment == null) {
            reply.addProperty("result", "false");
            reply.addProperty("message", "评论不存在");
            return StandInServer.Reply.json(reply);
        }
        String voters = comment.has("voters") ? str(comment, "voters") : ",";
        String uuid = form.getOrDefault("uuid", "");
        if (voters.contains("," + uuid + ",")) {
            reply.addProperty("result", "false");
            reply.addProperty("message", "您已经赞过了");
            return StandInServer.Reply.json(reply);
        }
        comment.addProperty("voters", voters + uuid + ",");
        comment.addProperty("goodnum", String.valueOf(parse(str(comment, "goodnum"), 0) + 1));
        reply.addProperty("result", "true");
        return StandInServer.Reply.json(reply);
    }

    /** jdaasnzjk/jdasscollect: a launch report, stored as posted. */
    StandInServer.Reply collect(String service, Map<String, String> form) {
        if (!"jdaasnzjk".equals(service)) {
            return error("404", "未知接口");
        }
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            row.addProperty(e.getKey(), e.getValue());
        }
        server.table(STATS).add(row);
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "true");
        return StandInServer.Reply.json(reply);
    }

    /**
     * versionupdate: hasnew 1 when the newest version is above the posted one, 2 (forced) when the
     * posted one is also below the lowest version still served (minversion), else 0.
     */
    StandInServer.Reply version(Map<String, String> form) {
        JsonObject latest = snapshot(SETTINGS).get(0).getAsJsonObject("version");
        boolean newer = compareVersions(str(latest, "newversion"), form.getOrDefault("version", "")) > 0;
        boolean forced = compareVersions(str(latest, "minversion"), form.getOrDefault("version", "")) > 0;
        JsonObject reply = new JsonObject();
        reply.addProperty("hasnew", forced ? "2" : newer ? "1" : "0");
        reply.addProperty("downloadurl", absolute(str(latest, "downloadurl")));
        JsonObject msg = new JsonObject();
        msg.addProperty("newversion", str(latest, "newversion"));
        msg.addProperty("prompt", str(latest, "prompt"));
        reply.add("updatemsg", msg);
        return StandInServer.Reply.json(reply);
    }

    /** interfaces/user/user_activate.do: a device's user turned on (state 0) or off (state 1). */
    StandInServer.Reply activate(Map<String, String> form) {
        JsonObject row = new JsonObject();
        row.addProperty("uname", form.getOrDefault("uname", ""));
        row.addProperty("state", form.getOrDefault("state", ""));
        row.addProperty("uuid", form.getOrDefault("uuid", ""));
        server.table(ACTIVATIONS).add(row);
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "true");
        return StandInServer.Reply.json(reply);
    }

    /** An H5 page of an info or light app, written from its row. */
    StandInServer.Reply html(StandInServer.Call call) {
        String id = call.path.substring("/portal/h5/".length()).replace(".html", "");
        JsonObject row = find(server.table(INFOS), "titleid", id);
        String title = row != null ? str(row, "titletext") : "";
        if (row == null) {
            row = find(server.table(APPS), "appid", id);
            title = row == null ? "" : str(row, "appname");
        }
        if (row == null) {
            return StandInServer.Reply.text(404, "no page " + id);
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + str(row, "content") + "</p></body></html>";
        return new StandInServer.Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A picture: one solid colour from its name (the name's digest). */
    static StandInServer.Reply picture(String path) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes(StandardCharsets.UTF_8));
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(digest[0] & 0xff, digest[1] & 0xff, digest[2] & 0xff).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StandInServer.Reply(200, "image/png", out.toByteArray());
    }

    JsonObject resource(JsonObject row) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"resourceid", "parid", "resourcename", "inventtype", "commontype", "hudongtype",
                "hudongurl", "lightapptype", "lightappurl", "resourcetype", "islogin", "bannerid", "weibotype", "time",
                "isshowtopview", "showtype", "applayout"}) {
            r.addProperty(key, str(row, key));
        }
        r.addProperty("cateimgurl", absolute(str(row, "cateimgurl")));
        r.addProperty("orderid", parse(str(row, "orderid"), 0));
        r.addProperty("iscomment", 1);
        r.addProperty("issearch", 0);
        return r;
    }

    JsonObject info(JsonObject row) {
        JsonObject i = row.deepCopy();
        i.remove("resourceid");
        i.remove("content");
        i.addProperty("imageurl", absolute(str(row, "imageurl")));
        i.addProperty("url", absolute(str(row, "url")));
        if (row.has("audiourl")) {
            i.addProperty("audiourl", absolute(str(row, "audiourl")));
        }
        i.addProperty("commentcount", rows(COMMENTS, "titleid", str(row, "titleid")).size());
        return i;
    }

    JsonObject app(JsonObject row) {
        JsonObject a = row.deepCopy();
        a.remove("resourceid");
        a.addProperty("url", absolute(str(row, "url")));
        a.addProperty("iconpath", absolute(str(row, "iconpath")));
        return a;
    }

    List<JsonObject> sortedInfos(String resourceid) {
        List<JsonObject> infos = rows(INFOS, "resourceid", resourceid);
        infos.sort((a, b) -> -compare(b, parse(str(a, "topid"), 0), parse(str(a, "orderid"), 0)));
        return infos;
    }

    /** The place of an info against (topid, orderid) in the list order: top id desc, order id asc. */
    static int compare(JsonObject info, int topid, int orderid) {
        int top = parse(str(info, "topid"), 0);
        if (top != topid) {
            return top > topid ? -1 : 1;
        }
        return Integer.compare(parse(str(info, "orderid"), 0), orderid);
    }

    List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : snapshot(table)) {
            if (value != null && value.equals(str(row, key))) {
                out.add(row);
            }
        }
        out.sort(Comparator.comparingInt(r -> parse(str(r, "orderid"), 0)));
        return out;
    }

    List<JsonObject> snapshot(String table) {
        List<JsonObject> rows = server.table(table);
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }

    static JsonObject find(List<JsonObject> rows, String key, String value) {
        synchronized (rows) {
            for (JsonObject row : rows) {
                if (value != null && value.equals(str(row, key))) {
                    return row;
                }
            }
        }
        return null;
    }

    /** A relative path of this server made absolute, with the host of the call's server. */
    String absolute(String path) {
        return path.startsWith("/") ? server.baseUrl() + path : path;
    }

    static String flag(JsonElement data) {
        try {
            return md5(data.toString()).substring(0, 8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static StandInServer.Reply error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("modecode", code);
        reply.addProperty("message", message);
        return StandInServer.Reply.json(reply);
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i], 0) : 0;
            int q = i < y.length ? parse(y[i], 0) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
