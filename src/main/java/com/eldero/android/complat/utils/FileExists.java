package com.eldero.android.complat.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File checks, sizes, copies and picked-file lookups.
 */
public class FileExists {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static File getFileByPath(String path) {
        return StringUtils.isEmpty(path) ? null : new File(path);
    }

    /** Bytes of a file, or of everything under a folder; -1 when it does not exist. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return -1;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += Math.max(0, getFileSize(child));
            }
        }
        return size;
    }

    public static long getFileSize(String path) {
        return getFileSize(getFileByPath(path));
    }

    public static long getFileLength(File file) {
        return file == null || !file.isFile() ? -1 : file.length();
    }

    public static boolean delete(String path) {
        File file = getFileByPath(path);
        return file != null && file.isFile() && file.delete();
    }

    /** Copies a file, making the target's folder; false when the source is missing or the copy fails. */
    public static boolean copyFile(String sourcePath, String targetPath) {
        File source = getFileByPath(sourcePath);
        File target = getFileByPath(targetPath);
        if (source == null || !source.isFile() || target == null) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source)) {
            return write(in, target);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(String sourcePath, String targetPath) {
        return copyFile(sourcePath, targetPath);
    }

    /** The file's bytes in Base64 (no line breaks), or "" when it cannot be read. */
    public static String encodeFileToBase64(String path) {
        File file = getFileByPath(path);
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; ) {
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The file behind a picked Uri: a file: Uri's path, a content: Uri's media path, else a copy of its
     * content in the cache folder. Null when it cannot be read.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    return new File(path);
                }
            }
        } catch (RuntimeException e) {
            // no media path: the content is copied below
        }
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null && write(in, copy) ? copy : null;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public static File uriToFile(Context context, Uri uri) {
        return getFileFromUri(context, uri);
    }

    private static boolean write(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }
}
