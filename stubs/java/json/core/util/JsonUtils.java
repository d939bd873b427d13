// Stands for an unidentified JSON helper the PORTAL calls as json.core.util (not served): a map as JSON,
// with Gson.
package json.core.util;

import com.google.gson.Gson;

import java.util.Map;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static String toJson(Map<?, ?> map) {
        return new Gson().toJson(map);
    }
}
