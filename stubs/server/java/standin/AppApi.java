/*
 * Stand-in for the APP's server (mobileApi, the paths of cn.velrilor.zwxt.api.HttpApi) on the test class
 * path: the start screen, the five tabs and the password login. Replies use the APP's envelope
 * {"code": 0, "msg": ..., "data": ...} (another code is a refusal; HTTP 401 is a login that is no longer
 * valid), computed from the seed files under stubs/server/data/app and from what was posted.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppApi {

    /** Where the APP's base URL points: baseUrl() + ROOT. */
    public static final String ROOT = "/mobileApi/";

    final StandInServer server;
    final JsonObject app;

    AppApi(StandInServer server) {
        this.server = server;
        app = StandInServer.seed("app/app.json").getAsJsonObject();
        load("app_users", StandInServer.seed("app/users.json"));
        load("app_areas", StandInServer.seed("app/areas.json"));
        load("app_services", StandInServer.seed("app/services.json"));
        load("app_news", StandInServer.seed("app/news.json"));
        JsonObject guide = StandInServer.seed("app/guide.json").getAsJsonObject();
        load("app_topics", guide.get("topics"));
        load("app_events", guide.get("events"));
        JsonObject mine = StandInServer.seed("app/mine.json").getAsJsonObject();
        load("app_messages", mine.get("messages"));
        load("app_certificates", mine.get("certificates"));
        load("app_subscriptions", mine.get("subscriptions"));
    }

    public static void install(StandInServer server) {
        AppApi api = new AppApi(server);
        api.routes();
        AppSearch.install(api);
        AppAccounts.install(api);
        AppAuth.install(api);
        AppMine.install(api);
    }

    private void load(String table, JsonElement rows) {
        for (JsonElement row : rows.getAsJsonArray()) {
            server.table(table).add(row.getAsJsonObject());
        }
    }

    void route(String path, StandInServer.Route route) {
        server.route(ROOT + path, route);
    }

    void routes() {
        route("index/action/share/release", call -> ok(app.get("share")));
        route("index/action/getH5List/release", call -> ok(app.get("h5")));
        route("index/action/checkUpDate/release", this::checkUpdate);
        route("app/download/*", call -> new StandInServer.Reply(200, "application/vnd.android.package-archive",
                ("APK " + call.path.substring(call.path.lastIndexOf('/') + 1)).getBytes(StandardCharsets.UTF_8)));
        route("index/dataArea/getCurrentArea/release", this::currentArea);
        route("index/convenience/getIndexData/release", this::indexData);
        route("index/convenience/getConveniencesList/release", this::conveniences);
        route("index/convenience/getSubscription", call -> withUser(call, user -> ok(subscriptions(user))));
        route("index/convenience/addSubscription", call -> withUser(call, user -> subscribe(user, call.param("serviceId"), true)));
        route("index/convenience/deleteSubscription", call -> withUser(call, user -> subscribe(user, call.param("serviceId"), false)));
        route("users/userInfo/loginByPwd/release", this::loginByPwd);
        route("users/userEdit/getUserInfo", call -> withUser(call, user -> ok(userInfo(user))));
        route("users/myMsg/getIsReadCount", call -> withUser(call, user -> ok(new JsonPrimitive(
                String.valueOf(rows("app_messages", "userId", user.get("id").getAsString(), m -> "0".equals(str(m, "isRead"))).size())))));
        route("users/myBusiness/getMyCertificatesList", call -> withUser(call, user -> ok(page(
                rows("app_certificates", "userId", user.get("id").getAsString(), c -> true), call))));
        route("workguide/thImplementList/getPersonalHotServiceList/release", call -> ok(hotEvents(call, "person")));
        route("workguide/thImplementList/getLegalHotServiceList/release", call -> ok(hotEvents(call, "legal")));
        route("workguide/thImplementList/personServicesHome/release", call -> ok(servicesHome(call, "person")));
        route("workguide/thImplementList/legalServicesHome/release", call -> ok(servicesHome(call, "legal")));
    }

    // ---------------------------------------------------------------- envelope and helpers

    static StandInServer.Reply ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "成功");
        reply.add("data", data);
        return StandInServer.Reply.json(reply);
    }

    static StandInServer.Reply refuse(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return StandInServer.Reply.json(reply);
    }

    interface UserRoute {
        StandInServer.Reply handle(JsonObject user) throws Exception;
    }

    /** Runs the route for the user whose token came as Authorization; else 401. */
    StandInServer.Reply withUser(StandInServer.Call call, UserRoute route) throws Exception {
        String token = call.header("Authorization");
        for (JsonObject t : server.table("app_tokens")) {
            if (str(t, "accessToken").equals(token)) {
                return route.handle(rows("app_users", "id", str(t, "userId"), u -> true).get(0));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 401);
        reply.addProperty("msg", "登录已失效，请重新登录");
        return new StandInServer.Reply(401, "application/json;charset=utf-8",
                reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    interface Filter {
        boolean keep(JsonObject row);
    }

    List<JsonObject> rows(String table, String key, String value, Filter filter) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (server.table(table)) {
            for (JsonObject row : server.table(table)) {
                if ((key == null || str(row, key).equals(value)) && filter.keep(row)) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** Rows of an area: those whose area code is a prefix of the asked one. */
    static boolean inArea(JsonObject row, String areaCode) {
        return areaCode != null && areaCode.startsWith(str(row, "areaCode"));
    }

    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.addProperty(key, str(row, key));
        }
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }

    /** {list: [...]} of the page asked for by pageSize and currentPage (1-based). */
    static JsonObject page(List<JsonObject> all, StandInServer.Call call) {
        JsonObject out = new JsonObject();
        out.add("list", array(slice(all, call)));
        out.addProperty("total", all.size());
        return out;
    }

    static List<JsonObject> slice(List<JsonObject> all, StandInServer.Call call) {
        int size = call.param("pageSize") == null ? all.size() : Integer.parseInt(call.param("pageSize"));
        int current = call.param("currentPage") == null ? 1 : Integer.parseInt(call.param("currentPage"));
        int from = Math.min(all.size(), (current - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    // ---------------------------------------------------------------- start

    /** A newer version than the one posted gets its details; the newest one gets no data. */
    StandInServer.Reply checkUpdate(StandInServer.Call call) {
        JsonObject latest = app.getAsJsonObject("latest");
        String version = call.param("version");
        if (version == null) {
            return refuse(1001, "缺少版本号");
        }
        if (compareVersions(str(latest, "version"), version) <= 0) {
            return ok(null);
        }
        JsonObject update = latest.deepCopy();
        update.addProperty("download", server.baseUrl() + ROOT + "app/download/zwxt-" + str(latest, "version") + ".apk");
        return ok(update);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The area of a located district code (6 digits), the deepest one that it names. */
    StandInServer.Reply currentArea(StandInServer.Call call) {
        String code = call.param("areaCode");
        JsonObject best = null;
        for (JsonObject area : rows("app_areas", null, null, a -> true)) {
            String prefix = str(area, "areaCode").replaceAll("(00)+$", "");
            if (code != null && code.startsWith(prefix) && (best == null || prefix.length() > str(best, "areaCode").replaceAll("(00)+$", "").length())) {
                best = area;
            }
        }
        return best == null ? refuse(1004, "当前定位地区暂未开通") : ok(best);
    }

    // ---------------------------------------------------------------- home tab

    List<JsonObject> services(String areaCode, String home) {
        return rows("app_services", "home", home, s -> inArea(s, areaCode));
    }

    StandInServer.Reply indexData(StandInServer.Call call) {
        String areaCode = call.param("areaCode");
        if (areaCode == null || rows("app_areas", "areaCode", areaCode, a -> true).isEmpty()) {
            return refuse(1004, "地区不存在");
        }
        JsonObject data = new JsonObject();
        data.add("indexBanner", group(services(areaCode, "banner"), "name", "bigIconImage", "appId", "url", "isLogin", "isAuth"));
        data.add("indexConvenient", list(services(areaCode, "tile"), "name", "shortName", "bigIconImage", "appId", "url", "isLogin", "isAuth"));
        data.add("electronicLicenseList", list(services(areaCode, "licence"), "name", "shortName", "smartIconImage", "licenseMark", "url", "isLogin", "isAuth"));
        data.add("newConvenient", list(services(areaCode, "new"), "name", "appId", "url", "isLogin", "isAuth"));
        data.add("themeConvenient", list(services(areaCode, "theme"), "id", "iconImage", "url", "isTheme", "isLogin", "isAuth", "descriptionRemark"));
        data.add("specialConvenient", list(services(areaCode, "special"), "id", "name", "descriptionRemark", "iconImage", "url", "isTheme", "isLogin", "isAuth"));
        data.add("businessConvenient", group(services(areaCode, "business"), "name", "bigIconImage", "appId", "url", "isLogin", "isAuth"));
        List<JsonObject> guides = new ArrayList<>();
        for (JsonObject event : rows("app_events", null, null, e -> inArea(e, areaCode))) {
            JsonObject item = new JsonObject();
            item.addProperty("name", str(event, "eventName"));
            item.addProperty("url", server.baseUrl() + ROOT + "workguide/guide.html?eventId=" + str(event, "eventId"));
            guides.add(item);
        }
        data.add("workGuideConvenient", group(guides, "name", "url"));
        JsonObject hot = new JsonObject();
        hot.add("top", list(rows("app_news", "top", "true", n -> inArea(n, areaCode)), "id", "title", "openUrl", "areaCode"));
        hot.add("dynamic", list(rows("app_news", "top", "false", n -> inArea(n, areaCode)), "id", "title", "openUrl", "areaCode"));
        for (JsonElement n : hot.getAsJsonArray("top")) {
            n.getAsJsonObject().addProperty("areaCode", areaCode);
        }
        for (JsonElement n : hot.getAsJsonArray("dynamic")) {
            n.getAsJsonObject().addProperty("areaCode", areaCode);
        }
        data.add("hotAttention", hot);
        return ok(data);
    }

    static JsonArray list(List<JsonObject> rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(pick(row, keys));
        }
        return out;
    }

    /** One group {items: [...]} holding the rows. */
    static JsonArray group(List<JsonObject> rows, String... keys) {
        JsonObject group = new JsonObject();
        group.add("items", list(rows, keys));
        JsonArray out = new JsonArray();
        out.add(group);
        return out;
    }

    // ---------------------------------------------------------------- convenience tab

    /** The area's services in sections by category; isSubscription "1" for the posted user's. */
    StandInServer.Reply conveniences(StandInServer.Call call) {
        String areaCode = call.param("areaCode");
        String userId = call.param("userId");
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        for (JsonObject s : rows("app_services", null, null, s -> inArea(s, areaCode) && !str(s, "category").isEmpty())) {
            JsonObject item = pick(s, "id", "name", "smartIconImage", "appId", "url", "isLogin", "isAuth");
            boolean subscribed = userId != null && !rows("app_subscriptions", "serviceId", str(s, "id"),
                    r -> str(r, "userId").equals(userId)).isEmpty();
            item.addProperty("isSubscription", subscribed ? "1" : "2");
            sections.computeIfAbsent(str(s, "category"), k -> new JsonArray()).add(item);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : sections.entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("name", e.getKey());
            section.add("items", e.getValue());
            out.add(section);
        }
        return ok(out);
    }

    JsonArray subscriptions(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows("app_subscriptions", "userId", str(user, "id"), r -> true)) {
            for (JsonObject s : rows("app_services", "id", str(r, "serviceId"), s -> true)) {
                out.add(pick(s, "id", "name", "smartIconImage", "appId", "url", "isLogin", "isAuth"));
            }
        }
        return out;
    }

    StandInServer.Reply subscribe(JsonObject user, String serviceId, boolean add) {
        if (serviceId == null || rows("app_services", "id", serviceId, s -> true).isEmpty()) {
            return refuse(1005, "服务不存在");
        }
        List<JsonObject> existing = rows("app_subscriptions", "serviceId", serviceId, r -> str(r, "userId").equals(str(user, "id")));
        if (add && !existing.isEmpty()) {
            return refuse(1006, "已订阅该服务");
        }
        if (!add && existing.isEmpty()) {
            return refuse(1007, "未订阅该服务");
        }
        if (add) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", user.get("id").getAsLong());
            row.addProperty("serviceId", serviceId);
            server.table("app_subscriptions").add(row);
        } else {
            server.table("app_subscriptions").removeAll(existing);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- login and the user

    StandInServer.Reply loginByPwd(StandInServer.Call call) {
        String userName = call.param("userName");
        List<JsonObject> users = rows("app_users", "userName", userName, u -> true);
        if (users.isEmpty() || !str(users.get(0), "pwd").equals(call.param("pwd"))) {
            return refuse(1022, "用户名或密码错误");
        }
        JsonObject token = new JsonObject();
        token.addProperty("userId", str(users.get(0), "id"));
        token.addProperty("accessToken", UUID.randomUUID().toString());
        token.addProperty("refreshToken", UUID.randomUUID().toString());
        token.addProperty("caToken", UUID.randomUUID().toString());
        token.addProperty("tgtToken", UUID.randomUUID().toString());
        server.table("app_tokens").add(token);
        return ok(pick(token, "accessToken", "refreshToken", "caToken", "tgtToken"));
    }

    static JsonObject userInfo(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("pwd");
        out.remove("userName");
        out.addProperty("hideRealName", mask(str(user, "realName"), 1, 0));
        out.addProperty("hideIdNumber", mask(str(user, "idNumber"), 4, 4));
        out.addProperty("hidePhoneNumber", mask(str(user, "phoneNumber"), 3, 4));
        return out;
    }

    /** Keeps the first and last characters given, stars the rest. */
    static String mask(String text, int head, int tail) {
        if (text.length() <= head + tail) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            out.append('*');
        }
        return out.append(text.substring(text.length() - tail)).toString();
    }

    // ---------------------------------------------------------------- work tab

    /** A guide item, with the guide page that the stand-in serves (AppSearch). */
    JsonObject event(JsonObject e) {
        JsonObject out = pick(e, "eventId", "eventName", "onlineItemType", "applyObject");
        out.addProperty("shardKey", "sk-" + str(e, "eventId"));
        out.addProperty("workGuideUrl", server.baseUrl() + ROOT + "workguide/guide.html?eventId=" + str(e, "eventId"));
        return out;
    }

    /** The area's guide items for persons or legal entities, most visited first, paged. */
    JsonArray hotEvents(StandInServer.Call call, String target) {
        List<JsonObject> events = rows("app_events", "applyObject", target, e -> inArea(e, call.param("areaCode")));
        events.sort((a, b) -> b.get("hot").getAsInt() - a.get("hot").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject e : slice(events, call)) {
            out.add(event(e));
        }
        return out;
    }

    /** The topics for persons or legal entities (or the one asked for), each with a page of its guide items. */
    JsonArray servicesHome(StandInServer.Call call, String target) {
        JsonArray out = new JsonArray();
        String type = call.param("onlineItemType");
        for (JsonObject topic : rows("app_topics", "target", target, t -> type == null || str(t, "onlineItemType").equals(type))) {
            JsonObject item = pick(topic, "title", "imgUrl", "onlineItemType");
            JsonArray list = new JsonArray();
            for (JsonObject e : slice(rows("app_events", "onlineItemType", str(topic, "onlineItemType"),
                    e -> inArea(e, call.param("areaCode"))), call)) {
                list.add(event(e));
            }
            item.add("list", list);
            out.add(item);
        }
        return out;
    }
}
