/*
 * Stand-in for the PORTAL gateway's content calls (test class path only), added to PortalGateway as
 * signed-call methods: favourites per user and item (isCollected, collect, cancelCollect), a photo
 * set's pictures (pic, from stubs/server/data/portal/pics.json) and the reading credits an article
 * earns when it closes (creditstextexchange). Favourites live in the table portal.collects, credits in
 * portal.credits.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

final class PortalContent {

    static final String PICS = "portal.pics";
    static final String COLLECTS = "portal.collects";
    static final String CREDITS = "portal.credits";

    private final PortalGateway gateway;

    private PortalContent(PortalGateway gateway) {
        this.gateway = gateway;
    }

    static void install(PortalGateway gateway) {
        PortalGateway.load(gateway.server, PICS, "portal/pics.json");
        PortalContent content = new PortalContent(gateway);
        gateway.methods.put("isCollected", (service, form) -> content.isCollected(form));
        gateway.methods.put("collect", (service, form) -> content.collect(form));
        gateway.methods.put("cancelCollect", (service, form) -> content.cancelCollect(form));
        gateway.methods.put("pic", (service, form) -> content.pictures(form));
        gateway.methods.put("creditstextexchange", (service, form) -> content.credits(service, form));
    }

    /** The user's favourite of this item and type, or null. */
    private JsonObject favourite(Map<String, String> form) {
        for (JsonObject row : gateway.snapshot(COLLECTS)) {
            if (PortalGateway.str(row, "userId").equals(form.get("userId"))
                    && PortalGateway.str(row, "collectId").equals(form.get("collectId"))
                    && PortalGateway.str(row, "type").equals(form.get("type"))) {
                return row;
            }
        }
        return null;
    }

    private static StandInServer.Reply result(boolean ok, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", String.valueOf(ok));
        reply.addProperty("message", message);
        return StandInServer.Reply.json(reply);
    }

    StandInServer.Reply isCollected(Map<String, String> form) {
        return result(favourite(form) != null, "");
    }

    StandInServer.Reply collect(Map<String, String> form) {
        if (form.getOrDefault("userId", "").isEmpty() || form.getOrDefault("collectId", "").isEmpty()) {
            return result(false, "请先登录");
        }
        if (favourite(form) != null) {
            return result(false, "已经收藏过了");
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userId", "userName", "account", "mobile", "collectId", "infoName", "type", "siteId"}) {
            row.addProperty(key, form.getOrDefault(key, ""));
        }
        row.addProperty("time", String.valueOf(System.currentTimeMillis()));
        gateway.server.table(COLLECTS).add(row);
        return result(true, "添加成功");
    }

    StandInServer.Reply cancelCollect(Map<String, String> form) {
        JsonObject row = favourite(form);
        if (row == null) {
            return result(false, "尚未收藏");
        }
        gateway.server.table(COLLECTS).remove(row);
        return result(true, "");
    }

    /** pic: the pictures of a photo set (an info of the resource), with the set's own fields. */
    StandInServer.Reply pictures(Map<String, String> form) {
        JsonObject info = null;
        for (JsonObject row : gateway.rows(PortalGateway.INFOS, "titleid", form.get("titleid"))) {
            info = row.get("resourceid").getAsString().equals(form.get("resourceid")) ? row : info;
        }
        JsonObject set = PortalGateway.find(gateway.server.table(PICS), "titleid", form.get("titleid"));
        if (info == null || set == null) {
            return PortalGateway.error("404", "图集不存在");
        }
        JsonArray pics = new JsonArray();
        for (JsonElement e : set.getAsJsonArray("pics")) {
            JsonObject pic = e.getAsJsonObject().deepCopy();
            pic.addProperty("picurl", gateway.absolute(PortalGateway.str(pic, "picurl")));
            pic.addProperty("titleid", PortalGateway.str(info, "titleid"));
            pics.add(pic);
        }
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"titleid", "titletext", "titlesubtext", "time", "source"}) {
            reply.addProperty(key, PortalGateway.str(info, key));
        }
        reply.addProperty("downurl", "");
        reply.add("pics", pics);
        return StandInServer.Reply.json(reply);
    }

    /**
     * operationnzjk/creditstextexchange: a reading of an info earns its account one point, once per info;
     * the reply tells the account's total.
     */
    StandInServer.Reply credits(String service, Map<String, String> form) {
        String account = form.getOrDefault("account", "");
        JsonObject reply = new JsonObject();
        if (!"operationnzjk".equals(service) || account.isEmpty()
                || gateway.rows(PortalGateway.INFOS, "titleid", form.get("textid")).isEmpty()) {
            reply.addProperty("success", false);
            reply.addProperty("message", "积分兑换失败");
            return StandInServer.Reply.json(reply);
        }
        int total = 0;
        boolean earned = false;
        for (JsonObject row : gateway.snapshot(CREDITS)) {
            if (PortalGateway.str(row, "account").equals(account)) {
                total++;
                earned |= PortalGateway.str(row, "textid").equals(form.get("textid"));
            }
        }
        if (earned) {
            reply.addProperty("success", false);
            reply.addProperty("message", "该资讯已获得过积分");
            return StandInServer.Reply.json(reply);
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"account", "mobile", "name", "pointtype", "textid", "starttime", "endtime"}) {
            row.addProperty(key, form.getOrDefault(key, ""));
        }
        gateway.server.table(CREDITS).add(row);
        reply.addProperty("success", true);
        reply.addProperty("message", form.getOrDefault("pointtype", "") + "，积分+1，共" + (total + 1) + "分");
        return StandInServer.Reply.json(reply);
    }
}
