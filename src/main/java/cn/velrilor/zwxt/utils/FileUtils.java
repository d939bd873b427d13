/*
 * Keeps an app Context in a lazily created singleton and uses it in static helpers that find the
 * app's file directory, measure and empty it, open a file in an outside viewer and turn a Uri into
 * a filesystem path. getInstance must run before getFileDir and everything that calls it
 * (getCacheSizes, deleteFolder()), because those read the static mContext. Sizing and deletion
 * both walk directories recursively. viewFileByPath picks a FileProvider content Uri on API 24 and
 * above and a file Uri below that.
 */
package cn.velrilor.zwxt.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import cn.velrilor.zwxt.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Des: 文件 操作 类
 */
public class FileUtils {
    /**
     * Set only by the first getInstance call; later calls with another context keep the first one,
     * which stays referenced by this static field.
     */
    private static Context mContext;
    private static FileUtils mInstance;

    private FileUtils(Context context) {
        mContext = context;
    }

    public static FileUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FileUtils.class) {
                if (mInstance == null) {
                    mInstance = new FileUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取 文件根目录
     */
    public static String getFileDir() {
        // Uses internal storage only when external storage is both unmounted and removable;
        // otherwise it uses the "zwxt" folder in the app's external files directory.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            return mContext.getFilesDir().getPath();
        } else {
            return mContext.getExternalFilesDir("zwxt").getPath();
        }
    }

    /**
     * 根据 文件路径，获取 文件 对象
     */
    public static File getFileByPath(String filePath) {
        // A null, empty or all-whitespace path yields null instead of a File.
        return isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * 判断 字符串是否为空
     */
    private static boolean isSpace(String s) {
        // Example: "  \t" returns true; " a" returns false when it reaches index 1.
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回 文件根目录 的文件大小
     *
     * @param context 上下文对象
     * @return 格式化后的大小
     */
    public static String getCacheSizes(Context context) {
        //获取缓存文件夹大小
        return Formatter.formatFileSize(context, getFileSizes(new File(FileUtils.getFileDir())));
    }

    /**
     * 获取 文件总大小
     *
     * @param file (File) 文件目录
     * @return 获取到的文件大小
     */
    public static long getFileSizes(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so such an argument
        // gives 0, not the file's own size.
        File[] flist = file.listFiles();
        if (flist == null) {
            return 0;
        }
        long total = 0;
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    total = total + getFileSizes(flist[i]);
                } else {
                    total = total + getFileSize(flist[i]);
                }
            }
        }
        return total;
    }

    /**
     * 获取文件指定文件的大小
     *
     * @param file 文件
     * @return 文件大小
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // On a freshly opened stream, available() reports the bytes left to read, which
                // for a regular file is its length.
                size = fis.available();
            } catch (IOException e) {
                // On failure the size stays 0, so an unreadable file adds nothing to the totals.
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * 删除 文件夹 下的文件
     *
     * @param folderPath 文件夹 目录
     */
    public static boolean deleteFolder(String folderPath) {
        // The flag turns true only when at least one subdirectory is met. A missing path, or a
        // folder holding only files, returns false even though those files are deleted.
        boolean flag = false;
        File file = new File(folderPath);
        // 判断目录或文件是否存在
        if (!file.exists()) { // 不存在返回 false
            return flag;
        } else {
            // 判断是否为目录
            if (file.isDirectory()) {
                //删除目录下所有文件
                String[] tempList = file.list();
                File temp = null;
                for (int i = 0; i < tempList.length; i++) { // 遍历目录下所有的文件
                    // This avoids a doubled separator: "/a/" + "b" and "/a" + "/" + "b" both give
                    // "/a/b".
                    if (folderPath.endsWith(File.separator)) {
                        temp = new File(folderPath + tempList[i]);
                    } else {
                        temp = new File(folderPath + File.separator + tempList[i]);
                    }
                    if (temp.isFile()) {
                        temp.delete();
                    }
                    if (temp.isDirectory()) {
                        // The recursion empties the subdirectory of files but never deletes a
                        // directory, so empty folders remain.
                        deleteFolder(folderPath + "/" + tempList[i]);// 递归删除文件夹
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    public static void deleteFolder() {
        File courseFile = new File(FileUtils.getFileDir());
        if (courseFile.exists()) {
            deleteFolder(courseFile.getPath());
            // File.delete removes a directory only when it is empty, so the root survives if any
            // subfolder remains inside it.
            courseFile.delete();
        }
    }

    /**
     * 打开文件
     *
     * @param filePath filepath
     */
    public static void viewFileByPath(BaseActivity context, String filePath) {
        // Returns silently when the file does not exist.
        if (!checkFileExist(filePath)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // getFileExtensionFromUrl returns an empty string for names it cannot parse. The fallback
        // then takes the text after the last dot, or the whole path when there is no dot
        // (lastIndexOf gives -1, so the substring starts at 0).
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        if (extension == null || extension.trim().length() == 0) {
            try {
                extension = filePath.substring(filePath.lastIndexOf(".") + 1);
            } catch (Exception e) {
            }
        }
        // The MIME type is null for unknown extensions, and the intent then carries no type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileUri = FileProvider.getUriForFile(context, "cn.velrilor.zwxt.fileProvider", file);
                intent.setDataAndType(fileUri, mimeType);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start a viewer, for example when no app handles the type, ends in
            // this toast.
            context.toast("\u5bf9\u4e0d\u8d77\uff0c\u60a8\u7684\u624b\u673a\u4e0d\u80fd\u6253\u5f00\u6b64\u6587\u4ef6");
        }
    }

    /**
     * 检测文件是否存在
     *
     * @param path 文件地址
     * @return true 存在 false 不存在
     */
    protected static boolean checkFileExist(String path) {
        File pFilePath = new File(path);
        return pFilePath.exists();
    }


    /**
     * A null uri gives null. A uri with no scheme or the file scheme gives its path, and the
     * content scheme gives the MediaStore DATA column. Any other scheme, an empty cursor or a
     * missing column leaves the result null.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
