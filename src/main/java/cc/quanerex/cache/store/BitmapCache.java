/*
 * Cache class that CacheManager builds for IMAGE caches; its constructor passes the key and
 * context to AbstractCache and then sets up an empty item set.
 */
package cc.quanerex.cache.store;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

/**
 * Bitmap的缓存实现
 *
 */
public class BitmapCache<D> extends AbstractCache<Bitmap> {

    private Set items;

    public BitmapCache(String cacheKey, Context context) {
        super(cacheKey, context);
        if (items == null) {
            items = new HashSet();
        }
    }
}
