package com.eldero.android.complat.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders: "public" ones are the shared storage folders of a type (Pictures, Music, Download);
 * "external" ones are the app's own folder of that type on shared storage.
 */
public class PathUtils {

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The shared folder of that type, made when missing; null when it cannot be made. */
    public static File getPublicDirectory(String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        return dir.exists() || dir.mkdirs() ? dir : null;
    }

    public static File getPublicDir(String type) {
        return getPublicDirectory(type);
    }

    public static String getPublicDirectoryPath(String type) {
        File dir = getPublicDirectory(type);
        return dir == null ? "" : dir.getPath();
    }

    public static String getPublicDirPath(String type) {
        return getPublicDirectoryPath(type);
    }

    /** The app's own folder of that type; the app's files folder when shared storage is missing. */
    public static File getExternalDirectory(String type) {
        File dir = AppContext.getApp().getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(AppContext.getApp().getFilesDir(), type);
        }
        dir.mkdirs();
        return dir;
    }

    public static File getExternalDir(String type) {
        return getExternalDirectory(type);
    }

    public static String getExternalPath(String type) {
        return getExternalDirectory(type).getPath();
    }

    public static String getExternalDirPath(String type) {
        return getExternalPath(type);
    }
}
