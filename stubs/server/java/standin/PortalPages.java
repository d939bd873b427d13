/*
 * Stand-in for the PORTAL gateway's web-app calls (test class path only), added to PortalGateway's signed
 * calls: jmopennzjk/hqyymy, a web app's config (key, secret, plugin switches, error url) found by the page's
 * address among the platform's web apps (PlatformServer's table, whose key and secret its statistics
 * calls take), and the light-app orders of a user (jmportalnzjk islightorder, lightorder, cancellightorder),
 * kept per login id and app in the table portal.lightorders.
 */
package standin;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

final class PortalPages {

    static final String ORDERS = "portal.lightorders";

    private PortalPages() {
    }

    static void install(PortalGateway gateway) {
        StandInServer server = gateway.server;
        gateway.methods.put("hqyymy", (service, form) -> StandInServer.Reply.json(PlatformServer.config(server, form.get("appUrl"))));
        gateway.methods.put("islightorder", (service, form) -> result(find(server, form) != null, ""));
        gateway.methods.put("lightorder", (service, form) -> {
            if (form.getOrDefault("loginid", "").isEmpty() || find(server, form) != null) {
                return result(false, "订阅失败");
            }
            JsonObject order = new JsonObject();
            order.addProperty("loginid", form.get("loginid"));
            order.addProperty("resourceid", form.get("resourceid"));
            order.addProperty("siteid", form.getOrDefault("siteid", ""));
            server.table(ORDERS).add(order);
            return result(true, "订阅成功");
        });
        gateway.methods.put("cancellightorder", (service, form) -> result(server.table(ORDERS).remove(find(server, form)), ""));
    }

    /** The user's order of the app (loginid, resourceid), or null. */
    private static JsonObject find(StandInServer server, Map<String, String> form) {
        List<JsonObject> orders = server.table(ORDERS);
        synchronized (orders) {
            for (JsonObject order : orders) {
                if (PortalGateway.str(order, "loginid").equals(form.get("loginid"))
                        && PortalGateway.str(order, "resourceid").equals(form.get("resourceid"))) {
                    return order;
                }
            }
        }
        return null;
    }

    private static StandInServer.Reply result(boolean done, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", String.valueOf(done));
        reply.addProperty("message", message);
        return StandInServer.Reply.json(reply);
    }
}
