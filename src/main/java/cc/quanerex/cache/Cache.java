package cc.quanerex.cache;

import android.content.Context;

import cc.quanerex.cache.disk.ObjectSerializer;
import cc.quanerex.cache.store.CacheManager;
import cc.quanerex.cache.store.CacheStore;
import cc.quanerex.cache.store.CacheType;

import java.util.List;

/**
 * Entry point of the key/value cache: one file-backed NORMAL store per process, reached through
 * {@link #with(Context)}. Values are written as JSON, so a list is read back by its element type.
 */
public class Cache {

    /** The one store every key goes to. */
    private static final String STORE = "app_cache";

    private static Cache instance;

    private final CacheStore<Object> store;

    private Cache(Context context) {
        store = new CacheManager(context).getCache(STORE, CacheType.NORMAL);
    }

    public static synchronized Cache with(Context context) {
        if (instance == null) {
            instance = new Cache(context);
        }
        return instance;
    }

    public boolean saveCache(String key, Object value) {
        return store.write(key, value);
    }

    public <T> T getCache(String key, Class<T> type) {
        return store.read(key, type);
    }

    public <T> List<T> getCacheList(String key, Class<T> elementType) {
        String json = store.read(key, String.class);
        return json == null ? null : ObjectSerializer.readList(json, elementType);
    }

    public boolean remove(String key) {
        return store.remove(key);
    }
}
