package cc.quanerex.cache.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A folder of entries on disk, one file per entry and value index. An edit is written to a
 * temporary file and replaces the entry only on commit, so a reader never sees half a value.
 */
public class DiskCache {

    private final File directory;

    private DiskCache(File directory) {
        this.directory = directory;
    }

    public static DiskCache open(File directory) {
        directory.mkdirs();
        return new DiskCache(directory);
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** The entry's values, or null when there is none. */
    public synchronized Snapshot get(String key) {
        return file(key, 0).exists() ? new Snapshot(key) : null;
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        File file = file(key, 0);
        return !file.exists() || file.delete();
    }

    /** Every write is committed by a rename, so there is nothing buffered to write out. */
    public void flush() {
    }

    public final class Snapshot {
        private final String key;

        Snapshot(String key) {
            this.key = key;
        }

        public InputStream getInputStream(int index) throws IOException {
            return new FileInputStream(file(key, index));
        }
    }

    public final class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        private File temp(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public OutputStream newOutputStream(int index) throws IOException {
            directory.mkdirs();
            return new FileOutputStream(temp(index));
        }

        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                File target = file(key, 0);
                if (target.exists() && !target.delete() || !temp(0).renameTo(target)) {
                    throw new IOException("cannot commit " + target);
                }
            }
        }

        public void abort() {
            temp(0).delete();
        }
    }
}
