/*
 * Stores and loads whole objects through the inherited disk cache, one entry per key, with the
 * value kept in stream 0 of that entry. The read method deserializes a snapshot into the requested
 * class. The write method serializes into an editor, keeps the entry only if serialization reports
 * success, then flushes the cache. Neither method throws: failures are printed and give null or
 * false.
 */
package cc.quanerex.cache.store;

import android.content.Context;

import cc.quanerex.cache.disk.DiskCache;
import cc.quanerex.cache.disk.ObjectSerializer;

import java.io.IOException;

/**
 * Object with normal cache method
 * <p/>
 * 使用文件缓存
 *
 */
public class ObjectCache<D> extends AbstractCache<Object> {

    public ObjectCache(String cacheKey, Context context) {
        super(cacheKey, context);
    }

    @Override
    public <D> D read(String key, Class<D> data) {

        D result = null;
        try {
            DiskCache.Snapshot snapshot = diskCache.get(diskKey(key));
            // A missing entry leaves result null, as does an IOException while reading.
            if (snapshot != null) {
                result = ObjectSerializer.read(snapshot.getInputStream(0), data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean write(String key, Object data) {
        try {
            DiskCache.Editor editor = diskCache.edit(diskKey(key));
            boolean stored = ObjectSerializer.write(editor.newOutputStream(0), data);
            if (stored) {
                editor.commit();
            } else {
                // An aborted edit leaves any earlier value for this key unchanged.
                editor.abort();
            }
            diskCache.flush();
            return stored;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
