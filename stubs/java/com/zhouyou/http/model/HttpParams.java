// Stands for the fork's HttpParams (com.zhouyou:rxeasyhttp, customised; not served): request
// parameters of any value type, and files sent as multipart parts. Serializable as the library's is (the
// APP caches a failed upload's parameters); file parts are not kept.
package com.zhouyou.http.model;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpParams implements Serializable {
    public final LinkedHashMap<String, Object> urlParamsMap = new LinkedHashMap<>();
    public final transient LinkedHashMap<String, FilePart> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, Object value) {
        urlParamsMap.put(key, value);
    }

    /** A file part; a null contentType sends it as application/octet-stream. */
    public void put(String key, File file, String fileName, MediaType contentType) {
        fileParamsMap.put(key, new FilePart(file, fileName, contentType));
    }

    public static final class FilePart {
        public final String fileName;
        public final RequestBody body;

        FilePart(File file, String fileName, MediaType contentType) {
            this.fileName = fileName;
            this.body = RequestBody.create(contentType != null ? contentType
                    : MediaType.parse("application/octet-stream"), file);
        }
    }

}
