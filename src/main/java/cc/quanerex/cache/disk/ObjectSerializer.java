package cc.quanerex.cache.disk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Writes cached values as JSON text and reads them back by type; a map is written with Java
 * serialization, so that its values come back as their own classes (CacheUtils.getFaceData's
 * HttpParams).
 */
public class ObjectSerializer {

    private static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean write(OutputStream out, Object data) {
        try {
            if (data instanceof Map) {
                ObjectOutputStream objects = new ObjectOutputStream(out);
                objects.writeObject(data);
                objects.close();
                return true;
            }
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
            byte[] raw = bytes.toByteArray();
            if (raw.length > 1 && (raw[0] & 0xFF) == 0xAC && (raw[1] & 0xFF) == 0xED) {
                return type.cast(new ObjectInputStream(new ByteArrayInputStream(raw)).readObject());
            }
            String json = new String(raw, UTF8);
            if (type == String.class && !json.startsWith("\"")) {
                return type.cast(json);
            }
            return GSON.fromJson(json, type);
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    public static <T> List<T> readList(String json, Class<T> elementType) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, elementType).getType());
    }
}
