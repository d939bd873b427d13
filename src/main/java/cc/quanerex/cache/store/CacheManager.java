/*
 * Hands out one cache per key and type, building it on the first request and returning the same
 * instance on later calls. NORMAL keys map to ObjectCache instances and IMAGE keys to BitmapCache
 * instances. They are held in two separate maps, so one key can name one cache of each type.
 * getCache and getOrCreate both lock the manager, so the find-then-create step runs as a whole and
 * two threads asking for a missing cache get the same instance.
 */
package cc.quanerex.cache.store;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache 管理器
 * CacheType.NORMAL 普通Cache
 * CacheType.IMAGE 缓存图片
 */
public class CacheManager {
    private final Map<String, CacheStore> objectCaches = new HashMap<>();
    private final Map<String, CacheStore> bitmapCaches = new HashMap<>();
    private final Context appContext;

    public CacheManager(Context context) {
        // Only the application context is kept, so the caches built here are not tied to the
        // caller's activity.
        appContext = context.getApplicationContext();
    }

    /**
     * 返回某个唯一的缓存，如果不存在，会生成一个
     *
     * @param cacheKey  缓存键
     * @param cacheType 缓存类型
     * @return 缓存
     */
    private synchronized <D> CacheStore<D> getOrCreate(String cacheKey, CacheType cacheType) {
        CacheStore cache = find(cacheKey, cacheType);

        if (cache != null) {
            return cache;
        }

        // Reached only when no cache exists yet for this key and type; the new cache goes into the
        // map that find reads for that type.
        switch (cacheType) {
            case NORMAL:
                cache = new ObjectCache<>(cacheKey, appContext);
                objectCaches.put(cacheKey, cache);
                break;

            case IMAGE:
                cache = new BitmapCache<>(cacheKey, appContext);
                bitmapCaches.put(cacheKey, cache);
                break;
        }

        return cache;
    }

    /**
     * 根据缓存类型和键值找出对应的缓存
     *
     * @param cacheKey  缓存键
     * @param cacheType 缓存类型
     * @return 缓存，不存在时为null
     */
    private <D> CacheStore<D> find(String cacheKey, CacheType cacheType) {
        switch (cacheType) {
            case NORMAL:
                return objectCaches.get(cacheKey);
            case IMAGE:
                return bitmapCaches.get(cacheKey);
            // Not reached with the two current CacheType values, but the switch needs a return on
            // every path.
            default:
                return null;
        }
    }

    /**
     * 返回某个唯一的缓存，如果不存在，会生成一个
     *
     * @param cacheKey  缓存键
     * @param cacheType 缓存类型
     * @return 缓存
     */
    public synchronized <D> CacheStore<D> getCache(String cacheKey, CacheType cacheType) {
        return getOrCreate(cacheKey, cacheType);
    }

}
