package cc.quanerex.cache.disk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

/** Writes cached values as JSON text and reads them back by type. */
public class ObjectSerializer {

    private static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean write(OutputStream out, Object data) {
        try {
            out.write(GSON.toJson(data).getBytes(UTF8));
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A String is handed back as the stored JSON text itself when asked for as String. */
    public static <D> D read(InputStream in, Class<D> type) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String json = new String(bytes.toByteArray(), UTF8);
            if (type == String.class && !json.startsWith("\"")) {
                return type.cast(json);
            }
            return GSON.fromJson(json, type);
        } finally {
            in.close();
        }
    }

    public static <T> List<T> readList(String json, Class<T> elementType) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, elementType).getType());
    }
}
