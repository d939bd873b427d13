package cc.quanerex.cache.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cc.quanerex.cache.disk.DiskCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the stores: one {@link DiskCache} folder per cache key under the app's cache folder.
 * Values here are kept as PNG images (the IMAGE store); {@link ObjectCache} keeps objects instead.
 */
public abstract class AbstractCache<T> implements CacheStore<T> {

    protected final DiskCache diskCache;

    protected AbstractCache(String cacheKey, Context context) {
        diskCache = DiskCache.open(new File(context.getCacheDir(), cacheKey));
    }

    /** Keys become file names: letters, digits, '_' and '-' stay, everything else is hex-coded. */
    protected String diskKey(String key) {
        StringBuilder name = new StringBuilder();
        for (char c : key.toCharArray()) {
            if (Character.isLetterOrDigit(c) && c < 128 || c == '_' || c == '-') {
                name.append(c);
            } else {
                name.append('%').append(Integer.toHexString(c));
            }
        }
        return name.toString();
    }

    @Override
    public <D> D read(String key, Class<D> data) {
        try {
            DiskCache.Snapshot snapshot = diskCache.get(diskKey(key));
            if (snapshot != null) {
                return data.cast(BitmapFactory.decodeStream(snapshot.getInputStream(0)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean write(String key, T data) {
        try {
            DiskCache.Editor editor = diskCache.edit(diskKey(key));
            try (OutputStream out = editor.newOutputStream(0)) {
                ((Bitmap) data).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean remove(String key) {
        return diskCache.remove(diskKey(key));
    }
}
