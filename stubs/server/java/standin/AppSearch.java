/*
 * Stand-in for the APP's search, area and web-page calls (part of the mobileApi of AppApi, test class
 * path only): hot and associated words and the search of guide items and services, the area lists and
 * the area lookups by code and name, the web pages' usage statistics, and the guide pages (with their
 * material lists to download) that the guide links open. Computed from AppApi's tables and
 * stubs/server/data/app/search.json (hot words with their search counts, hot areas); a search counts.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class AppSearch {

    private final AppApi api;
    private final JsonObject seed = StandInServer.seed("app/search.json").getAsJsonObject();

    private AppSearch(AppApi api) {
        this.api = api;
        for (JsonElement word : seed.getAsJsonArray("hotWords")) {
            api.server.table("app_hot_words").add(word.getAsJsonObject());
        }
    }

    static void install(AppApi api) {
        AppSearch search = new AppSearch(api);
        api.route("workguide/homePage/findHotWords/release", search::hotWords);
        api.route("workguide/homePage/findAssociationalWord/release", search::associatedWords);
        api.route("workguide/homePage/toSearch/release", search::search);
        api.route("index/dataArea/getHotArea/release", call -> AppApi.ok(AppApi.array(search.areas(a ->
                search.seed.getAsJsonArray("hotAreas").contains(new JsonPrimitive(AppApi.str(a, "areaCode")))))));
        api.route("index/dataArea/getSimpleDataArea/release", call -> AppApi.ok(AppApi.array(search.areas(a ->
                Integer.parseInt(AppApi.str(a, "areaLevel")) <= 2))));
        api.route("index/dataArea/getParentDataArea/release", search::parentAreas);
        api.route("index/dataArea/getParentDataAreaByName/release", search::areasByName);
        api.route("index/convenience/appStatistics/release", search::statistics);
        api.route("workguide/guide.html", search::guidePage);
        api.route("workguide/material", search::materials);
    }

    // ---------------------------------------------------------------- search

    /** The area's guide items (category 0 or 1) whose name holds the word. */
    private List<JsonObject> guides(StandInServer.Call call, String word) {
        String area = call.param("areaCode");
        if ("2".equals(call.param("category"))) {
            return new ArrayList<>();
        }
        return api.rows("app_events", null, null, e -> AppApi.inArea(e, area) && AppApi.str(e, "eventName").contains(word));
    }

    /** The area's services with a page (category 0 or 2) whose name holds the word. */
    private List<JsonObject> services(StandInServer.Call call, String word) {
        String area = call.param("areaCode");
        if ("1".equals(call.param("category"))) {
            return new ArrayList<>();
        }
        return api.rows("app_services", null, null, s -> AppApi.inArea(s, area) && !AppApi.str(s, "url").isEmpty()
                && AppApi.str(s, "name").contains(word));
    }

    /** The most searched words that find something in the area and category, at most "size" of them. */
    private StandInServer.Reply hotWords(StandInServer.Call call) {
        List<JsonObject> words = api.rows("app_hot_words", null, null,
                w -> !guides(call, AppApi.str(w, "word")).isEmpty() || !services(call, AppApi.str(w, "word")).isEmpty());
        words.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
        int size = call.param("size") == null ? words.size() : Math.min(words.size(), Integer.parseInt(call.param("size")));
        return AppApi.ok(AppApi.list(words.subList(0, size), "word"));
    }

    /** The names of the guide items and services that hold the typed text. */
    private StandInServer.Reply associatedWords(StandInServer.Call call) {
        String text = call.param("eventName");
        Set<String> names = new LinkedHashSet<>();
        if (text != null && !text.trim().isEmpty()) {
            for (JsonObject e : guides(call, text)) {
                names.add(AppApi.str(e, "eventName"));
            }
            for (JsonObject s : services(call, text)) {
                names.add(AppApi.str(s, "name"));
            }
        }
        JsonArray out = new JsonArray();
        names.forEach(out::add);
        return AppApi.ok(out);
    }

    /** One page of the guide items and one of the services found; the word counts as searched. */
    private StandInServer.Reply search(StandInServer.Call call) {
        String word = call.param("searchName");
        if (word == null || word.trim().isEmpty()) {
            return AppApi.refuse(1001, "请输入搜索内容");
        }
        count(word.trim());
        JsonArray guides = new JsonArray();
        for (JsonObject e : AppApi.slice(guides(call, word), call)) {
            JsonObject item = api.event(e);
            item.addProperty("areaCode", AppApi.str(e, "areaCode"));
            item.addProperty("areaName", areaName(AppApi.str(e, "areaCode")));
            guides.add(item);
        }
        JsonArray services = new JsonArray();
        for (JsonObject s : AppApi.slice(services(call, word), call)) {
            JsonObject item = AppApi.pick(s, "name", "appId", "url", "isLogin", "isAuth");
            item.addProperty("areaName", areaName(AppApi.str(s, "areaCode")));
            services.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("ThImplementListList", guides);
        data.add("thirdPartyAddrconfigList", services);
        return AppApi.ok(data);
    }

    private void count(String word) {
        List<JsonObject> known = api.rows("app_hot_words", "word", word, w -> true);
        if (known.isEmpty()) {
            JsonObject row = new JsonObject();
            row.addProperty("word", word);
            row.addProperty("count", 1);
            api.server.table("app_hot_words").add(row);
        } else {
            known.get(0).addProperty("count", known.get(0).get("count").getAsInt() + 1);
        }
    }

    // ---------------------------------------------------------------- areas

    /** An area code without its trailing zero pairs: the prefix that the codes below it share. */
    private static String prefix(String areaCode) {
        return areaCode.replaceAll("(00)+$", "");
    }

    private List<JsonObject> areas(AppApi.Filter filter) {
        return api.rows("app_areas", null, null, filter);
    }

    private String areaName(String prefix) {
        List<JsonObject> found = areas(a -> prefix(AppApi.str(a, "areaCode")).equals(prefix));
        return found.isEmpty() ? "" : AppApi.str(found.get(0), "areaName");
    }

    /** The located area (a district code) and the areas above it, the nearest first. */
    private StandInServer.Reply parentAreas(StandInServer.Call call) {
        String code = call.param("areaCode");
        List<JsonObject> found = areas(a -> code != null && code.startsWith(prefix(AppApi.str(a, "areaCode"))));
        if (found.isEmpty()) {
            return AppApi.refuse(1004, "当前定位地区暂未开通");
        }
        found.sort((a, b) -> prefix(AppApi.str(b, "areaCode")).length() - prefix(AppApi.str(a, "areaCode")).length());
        return AppApi.ok(AppApi.array(found));
    }

    private StandInServer.Reply areasByName(StandInServer.Call call) {
        String name = call.param("areaName");
        if (name == null || name.trim().isEmpty()) {
            return AppApi.refuse(1001, "请输入地区名称");
        }
        return AppApi.ok(AppApi.array(areas(a -> AppApi.str(a, "areaName").contains(name.trim()))));
    }

    // ---------------------------------------------------------------- web pages

    /** Keeps one visit of a service's page; answers how many visits the service has had. */
    private StandInServer.Reply statistics(StandInServer.Call call) {
        String appId = call.param("appId");
        if (appId == null || appId.isEmpty()) {
            return AppApi.refuse(1001, "缺少应用标识");
        }
        JsonObject visit = call.json();
        api.server.table("app_statistics").add(visit);
        return AppApi.ok(new JsonPrimitive(api.rows("app_statistics", "appId", appId, v -> true).size()));
    }

    private List<JsonObject> event(StandInServer.Call call) {
        return api.rows("app_events", "eventId", call.query.get("eventId"), e -> true);
    }

    /** The guide page of an item: its name, who may apply, and its material list to download. */
    private StandInServer.Reply guidePage(StandInServer.Call call) {
        List<JsonObject> found = event(call);
        if (found.isEmpty()) {
            return StandInServer.Reply.text(404, "no guide " + call.query.get("eventId"));
        }
        String name = AppApi.str(found.get(0), "eventName");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1><p>申请对象：" + AppApi.str(found.get(0), "applyObject") + "</p><a href=\"material?eventId="
                + AppApi.str(found.get(0), "eventId") + "\">材料清单</a></body></html>";
        return new StandInServer.Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The material list of an item, as a text file to download. */
    private StandInServer.Reply materials(StandInServer.Call call) throws Exception {
        List<JsonObject> found = event(call);
        if (found.isEmpty()) {
            return StandInServer.Reply.text(404, "no guide " + call.query.get("eventId"));
        }
        String name = AppApi.str(found.get(0), "eventName");
        StandInServer.Reply file = new StandInServer.Reply(200, "text/plain;charset=utf-8",
                ("事项：" + name + "\n编码：" + AppApi.str(found.get(0), "eventId") + "\n").getBytes(StandardCharsets.UTF_8));
        file.headers.put("Content-Disposition", "attachment; filename=" + URLEncoder.encode(name + "材料清单.txt", "UTF-8"));
        return file;
    }
}
