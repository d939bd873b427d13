/*
 * Stand-in for the PORTAL gateway's calls of the column, message, favourite and subscription screens
 * (test class path only): the signed calls pushinfolist (messages after a send time) and
 * inquireCollect (a user's favourite apps, type 1, and articles, type 2, as PortalContent keeps them), and the plain calls interfaces/bookcatesdimension.do, bookcateslist.do,
 * mybookcates.do and mybookcateslist.do (subscriptions per login id). Columns, infos and messages
 * start from stubs/server/data/portal/columns.json and join the gateway's shared tables.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PortalColumns {

    static final String SUBSCRIBE_CLASSES = "portal.subscribe.classes";
    static final String SUBSCRIBE_COLUMNS = "portal.subscribe.columns";
    static final String SUBSCRIPTIONS = "portal.subscriptions";
    /** The resource that holds the push messages (MessageModel names it). */
    static final String MESSAGES = "12acc0915eb64c579f20278d60bbc042";

    private final PortalGateway gateway;

    private PortalColumns(PortalGateway gateway) {
        this.gateway = gateway;
    }

    static void install(PortalGateway gateway) {
        StandInServer server = gateway.server;
        JsonObject seed = StandInServer.seed("portal/columns.json").getAsJsonObject();
        add(server, PortalGateway.RESOURCES, seed.getAsJsonArray("resources"));
        add(server, PortalGateway.INFOS, seed.getAsJsonArray("infos"));
        add(server, SUBSCRIBE_CLASSES, seed.getAsJsonObject("subscribe").getAsJsonArray("classes"));
        add(server, SUBSCRIBE_COLUMNS, seed.getAsJsonObject("subscribe").getAsJsonArray("columns"));
        PortalColumns columns = new PortalColumns(gateway);
        gateway.methods.put("pushinfolist", (service, form) -> columns.pushed(form));
        gateway.methods.put("inquireCollect", (service, form) -> columns.collected(form));
        String plain = PortalGateway.CONTEXT + "interfaces/";
        server.route(plain + "bookcatesdimension.do", call -> columns.classes());
        server.route(plain + "bookcateslist.do", call -> columns.subscribable());
        server.route(plain + "mybookcates.do", call -> columns.subscribe(PortalGateway.fields(call)));
        server.route(plain + "mybookcateslist.do", call -> columns.subscriptions(PortalGateway.fields(call)));
    }

    static void add(StandInServer server, String table, JsonArray rows) {
        for (JsonElement e : rows) {
            server.table(table).add(e.getAsJsonObject());
        }
    }

    /** pushinfolist: the messages sent before sendtime (all when it is empty), newest first, a page of them. */
    StandInServer.Reply pushed(Map<String, String> form) {
        long before = parseLong(form.get("sendtime"), Long.MAX_VALUE);
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject row : gateway.rows(PortalGateway.INFOS, "resourceid", MESSAGES)) {
            if (parseLong(PortalGateway.str(row, "sendtime"), 0) < before) {
                messages.add(row);
            }
        }
        messages.sort(Comparator.comparingLong((JsonObject m) -> parseLong(PortalGateway.str(m, "sendtime"), 0)).reversed());
        JsonArray titles = new JsonArray();
        for (int i = 0; i < messages.size() && titles.size() < PortalGateway.parse(form.get("page"), 10); i++) {
            titles.add(gateway.info(messages.get(i)));
        }
        JsonObject block = new JsonObject();
        block.addProperty("resourceid", MESSAGES);
        block.addProperty("resname", "消息");
        block.addProperty("infonum", String.valueOf(messages.size()));
        block.add("resourcetitle", titles);
        JsonArray blocks = new JsonArray();
        blocks.add(block);
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", PortalGateway.flag(blocks));
        reply.add("resource", blocks);
        return StandInServer.Reply.json(reply);
    }

    /** inquireCollect: the user's favourites of a type, as light apps (1) or infos (2), latest first. */
    StandInServer.Reply collected(Map<String, String> form) {
        JsonArray resources = new JsonArray();
        List<JsonObject> rows = gateway.snapshot(PortalContent.COLLECTS);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i);
            if (!PortalGateway.str(row, "userId").equals(form.getOrDefault("userId", ""))
                    || !PortalGateway.str(row, "type").equals(form.get("type"))) {
                continue;
            }
            boolean app = "1".equals(form.get("type"));
            JsonObject item = PortalGateway.find(gateway.server.table(app ? PortalGateway.APPS : PortalGateway.INFOS),
                    app ? "appid" : "titleid", PortalGateway.str(row, "collectId"));
            if (item != null) {
                resources.add(app ? gateway.app(item) : gateway.info(item));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("resources", resources);
        return StandInServer.Reply.json(reply);
    }

    /** bookcatesdimension.do: the subscription classes. */
    StandInServer.Reply classes() {
        JsonArray classes = new JsonArray();
        for (JsonObject row : gateway.snapshot(SUBSCRIBE_CLASSES)) {
            classes.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", PortalGateway.flag(classes));
        reply.add("classes", classes);
        return StandInServer.Reply.json(reply);
    }

    /** bookcateslist.do: the columns one may subscribe to, each with its class. */
    StandInServer.Reply subscribable() {
        JsonArray columns = new JsonArray();
        for (JsonObject row : gateway.snapshot(SUBSCRIBE_COLUMNS)) {
            JsonObject column = row.deepCopy();
            column.addProperty("cateimgurl", gateway.absolute(PortalGateway.str(row, "cateimgurl")));
            columns.add(column);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", PortalGateway.flag(columns));
        reply.add("resource", columns);
        return StandInServer.Reply.json(reply);
    }

    /** mybookcates.do: type 1 subscribes the login id to the column, type 2 unsubscribes it. */
    StandInServer.Reply subscribe(Map<String, String> form) {
        String loginid = form.getOrDefault("loginid", "");
        String resourceid = form.getOrDefault("resourceid", "");
        String type = form.getOrDefault("type", "");
        JsonObject reply = new JsonObject();
        if (loginid.isEmpty()) {
            reply.addProperty("result", "fail");
            reply.addProperty("message", "请先登录");
        } else if (PortalGateway.find(gateway.server.table(SUBSCRIBE_COLUMNS), "resourceid", resourceid) == null
                || !("1".equals(type) || "2".equals(type))) {
            reply.addProperty("result", "fail");
            reply.addProperty("message", "栏目不存在");
        } else {
            List<JsonObject> rows = gateway.server.table(SUBSCRIPTIONS);
            synchronized (rows) {
                rows.removeIf(r -> loginid.equals(PortalGateway.str(r, "loginid")) && resourceid.equals(PortalGateway.str(r, "resourceid")));
                if ("1".equals(type)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("loginid", loginid);
                    row.addProperty("resourceid", resourceid);
                    row.addProperty("topid", 0);
                    row.addProperty("oprtime", String.valueOf(System.currentTimeMillis()));
                    rows.add(row);
                }
            }
            reply.addProperty("result", "success");
        }
        return StandInServer.Reply.json(reply);
    }

    /** mybookcateslist.do: the login id's subscriptions. */
    StandInServer.Reply subscriptions(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        String loginid = form.getOrDefault("loginid", "");
        if (loginid.isEmpty()) {
            reply.addProperty("result", "fail");
            reply.addProperty("message", "请先登录");
            return StandInServer.Reply.json(reply);
        }
        JsonArray mine = new JsonArray();
        for (JsonObject row : gateway.rows(SUBSCRIPTIONS, "loginid", loginid)) {
            JsonObject subscription = row.deepCopy();
            subscription.remove("loginid");
            mine.add(subscription);
        }
        reply.addProperty("result", "success");
        reply.add("resource", mine);
        return StandInServer.Reply.json(reply);
    }

    static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
