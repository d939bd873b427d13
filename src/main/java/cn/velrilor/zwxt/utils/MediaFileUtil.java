/*
 * Classifies a file path by its extension, compared case-insensitively against a fixed list of
 * image extensions or a list of document extensions.
 */
package cn.velrilor.zwxt.utils;

public class MediaFileUtil {
    //图片的后缀名
    private static final String[] MIME_TYPE_IMG = new String[]{
            "png",//png
            "jpg",//jpg格式
            "jpeg",//jpeg格式
    };
    private static final String[] MIME_TYPE_FILE = new String[]{
            "doc",
            "docx",
            "xls",
            "xlsx",
            "ppt",
            "pptx",
            "pdf",
            "txt",
    };

    /**
     * 判断图片
     *
     * @param filePath
     * @return
     */
    public static boolean isImageFileType(String filePath) {
        // A path with no "." returns false, and a null filePath throws.
        int lastIndex = filePath.lastIndexOf(".");
        if (lastIndex < 0) {
            return false;
        }
        // The extension is the text after the last ".", and both sides are upper-cased:
        // "photo.JPG" matches "jpg", while a path ending in "." yields "" and matches nothing.
        String end = filePath.substring(lastIndex + 1).toUpperCase();
        for (String type : MIME_TYPE_IMG) {
            if (end.equals(type.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断附件类型
     *
     * @param filePath
     * @return
     */
    public static boolean isFileType(String filePath) {
        int lastIndex = filePath.lastIndexOf(".");
        if (lastIndex < 0) {
            return false;
        }
        // As above, "a.tar.PDF" gives "PDF" and counts as a document.
        String end = filePath.substring(lastIndex + 1).toUpperCase();
        for (String type : MIME_TYPE_FILE) {
            if (end.equals(type.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
