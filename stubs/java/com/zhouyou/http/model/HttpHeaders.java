// Stands for RxEasyHttp's HttpHeaders (com.zhouyou:rxeasyhttp; not served): headers of one request.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    public final Map<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
