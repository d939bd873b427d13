/*
 * Stand-in for the PORTAL gateway's calls of the mine tabs, the feedback screen and the update
 * download (test class path only): the avatar upload interfaces/uploadheadpic.do (the picture is
 * kept and served back under /portal/head/), the signed calls wdscsc/wdsccx (a user's favourites),
 * myordercateslist (a user's subscribed apps), feedbacklist (paged, newest first) and uploadfeed
 * (stored, then listed), and the APK under /portal/app/. The mine page's resources, cards and apps,
 * the favourites, subscriptions and feedback start from stubs/server/data/portal/mine.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PortalMine {

    static final String FAVORITES = "portal.favorites";
    static final String ORDERS = "portal.orders";
    static final String FEEDBACK = "portal.feedback";
    static final String HEADS = "portal.heads";

    private final PortalGateway gateway;
    private final StandInServer server;

    private PortalMine(PortalGateway gateway) {
        this.gateway = gateway;
        this.server = gateway.server;
    }

    static void install(PortalGateway gateway) {
        PortalMine mine = new PortalMine(gateway);
        JsonObject seed = StandInServer.seed("portal/mine.json").getAsJsonObject();
        String[][] tables = {{"resources", PortalGateway.RESOURCES}, {"infos", PortalGateway.INFOS},
                {"apps", PortalGateway.APPS}, {"favorites", FAVORITES}, {"orders", ORDERS}, {"feedback", FEEDBACK}};
        for (String[] table : tables) {
            for (JsonElement e : seed.getAsJsonArray(table[0])) {
                mine.server.table(table[1]).add(e.getAsJsonObject());
            }
        }
        gateway.methods.put("wdsccx", (service, form) -> mine.favorites(form));
        gateway.methods.put("myordercateslist", (service, form) -> mine.orders(form));
        gateway.methods.put("feedbacklist", (service, form) -> mine.feedbackList(form));
        gateway.methods.put("uploadfeed", (service, form) -> mine.uploadFeed(form));
        mine.server.route(PortalGateway.CONTEXT + "interfaces/uploadheadpic.do", mine::uploadHead);
        mine.server.route("/portal/head/*", mine::head);
        // The body is only the text "APK " followed by the requested path, not an Android package,
        // even though the reply declares the APK content type. A real update download serves an
        // installable archive, which this body is not.
        mine.server.route("/portal/app/*", call -> new StandInServer.Reply(200, "application/vnd.android.package-archive",
                ("APK " + call.path).getBytes(StandardCharsets.UTF_8)));
    }

    /** wdscsc/wdsccx: the favourites of the user (uuid), newest first, pageSize of page pageNo, in data.list. */
    StandInServer.Reply favorites(Map<String, String> form) {
        List<JsonObject> all = gateway.rows(FAVORITES, "uuid", form.get("uuid"));
        all.sort(Comparator.comparingLong((JsonObject f) -> Long.parseLong(PortalGateway.str(f, "time"))).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject row : slice(all, form)) {
            JsonObject item = new JsonObject();
            item.addProperty("iid", PortalGateway.str(row, "iid"));
            item.addProperty("collectionTitle", PortalGateway.str(row, "collectionTitle"));
            item.addProperty("collectionAddr", gateway.absolute(PortalGateway.str(row, "collectionAddr")));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", all.size());
        return wrapped(data);
    }

    /** myordercateslist: the apps the user (loginid) subscribed to with the ordertype, as catalogue entries. */
    StandInServer.Reply orders(Map<String, String> form) {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject order : gateway.rows(ORDERS, "loginid", form.get("loginid"))) {
            JsonObject app = PortalGateway.find(server.table(PortalGateway.APPS), "appid", PortalGateway.str(order, "appid"));
            if (app != null && PortalGateway.str(order, "ordertype").equals(form.getOrDefault("ordertype", ""))) {
                apps.add(app);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject app : slice(apps, form)) {
            list.add(gateway.catalogueApp(app));
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        data.addProperty("total", apps.size());
        return wrapped(data);
    }

    /** feedbacklist: the user's (loginname) feedback, newest first; type 2 gives the page after sendtime. */
    StandInServer.Reply feedbackList(Map<String, String> form) {
        List<JsonObject> all = gateway.rows(FEEDBACK, "loginName", form.get("loginname"));
        all.sort(Comparator.comparingLong((JsonObject f) -> Long.parseLong(PortalGateway.str(f, "ctime"))).reversed());
        long before = "2".equals(form.get("type")) ? Long.parseLong(form.getOrDefault("sendtime", "0")) : Long.MAX_VALUE;
        JsonArray list = new JsonArray();
        for (JsonObject row : all) {
            if (Long.parseLong(PortalGateway.str(row, "ctime")) < before && list.size() < PortalGateway.parse(form.get("page"), 10)) {
                list.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("infolist", list);
        return StandInServer.Reply.json(reply);
    }

    /** uploadfeed: content and contact stored for the user (loginname). */
    StandInServer.Reply uploadFeed(Map<String, String> form) {
        String content = form.getOrDefault("content", "").trim();
        String contact = form.getOrDefault("contact", "").trim();
        JsonObject reply = new JsonObject();
        if (content.isEmpty() || contact.isEmpty()) {
            reply.addProperty("result", "false");
            reply.addProperty("message", "反馈内容和联系方式不能为空");
            return StandInServer.Reply.json(reply);
        }
        JsonObject row = new JsonObject();
        synchronized (server.table(FEEDBACK)) {
            row.addProperty("uid", "fb" + (server.table(FEEDBACK).size() + 1));
            row.addProperty("siteId", form.getOrDefault("siteid", ""));
            row.addProperty("content", content);
            row.addProperty("contact", contact);
            row.addProperty("ctime", String.valueOf(System.currentTimeMillis()));
            row.addProperty("loginName", form.getOrDefault("loginname", ""));
            server.table(FEEDBACK).add(row);
        }
        reply.addProperty("result", "true");
        reply.addProperty("message", "反馈成功，感谢您的意见");
        return StandInServer.Reply.json(reply);
    }

    /** interfaces/uploadheadpic.do: multipart siteid, loginid and the picture headpic; replies with its address. */
    StandInServer.Reply uploadHead(StandInServer.Call call) {
        String loginid = null;
        byte[] picture = null;
        for (PlatformServer.Part part : PlatformServer.Part.parse(call)) {
            if ("loginid".equals(part.name)) {
                loginid = new String(part.data, StandardCharsets.UTF_8);
            } else if ("headpic".equals(part.name) && part.filename != null) {
                picture = part.data;
            }
        }
        JsonObject reply = new JsonObject();
        if (loginid == null || loginid.isEmpty() || picture == null || picture.length == 0) {
            reply.addProperty("result", false);
            reply.addProperty("message", "头像上传失败");
            return StandInServer.Reply.json(reply);
        }
        String url;
        synchronized (server.table(HEADS)) {
            url = server.baseUrl() + "/portal/head/" + server.table(HEADS).size() + ".jpg";
            JsonObject row = new JsonObject();
            row.addProperty("loginid", loginid);
            row.addProperty("url", url);
            row.addProperty("data", java.util.Base64.getEncoder().encodeToString(picture));
            server.table(HEADS).add(row);
        }
        reply.addProperty("result", true);
        reply.addProperty("headurl", url);
        return StandInServer.Reply.json(reply);
    }

    StandInServer.Reply head(StandInServer.Call call) {
        JsonObject row = PortalGateway.find(server.table(HEADS), "url", server.baseUrl() + call.path);
        return row == null ? StandInServer.Reply.text(404, "no such picture")
                : new StandInServer.Reply(200, "image/jpeg", java.util.Base64.getDecoder().decode(PortalGateway.str(row, "data")));
    }

    static List<JsonObject> slice(List<JsonObject> all, Map<String, String> form) {
        int size = PortalGateway.parse(form.get("pageSize"), 10);
        int from = (PortalGateway.parse(form.get("pageNo"), 1) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** {data: JSON text of the data}, as the mine page's presenter reads these lists. */
    static StandInServer.Reply wrapped(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("data", data.toString());
        return StandInServer.Reply.json(reply);
    }
}
