package app.ui.bridge.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The replies native modules give a page: {result, msg[, data]}, where result is "success", "error"
 * or "complete".
 */
public class ResponseUtils {

    private static Map<String, Object> reply(String result, Object data, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("msg", msg);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    public static Map<String, Object> success(Object data, String msg) {
        return reply("success", data, msg);
    }

    public static Map<String, Object> success(String msg) {
        return reply("success", null, msg);
    }

    public static Map<String, Object> error(String msg) {
        return reply("error", null, msg);
    }

    public static Map<String, Object> fail(String msg) {
        return error(msg);
    }

    /** An action finished (shown, closed) with nothing to report. */
    public static Map<String, Object> complete(String msg) {
        return reply("complete", null, msg);
    }
}
