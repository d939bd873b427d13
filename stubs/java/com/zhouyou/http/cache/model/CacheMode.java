// Stands for RxEasyHttp's cache modes (com.zhouyou:rxeasyhttp; not served): the one mode the callers set.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /** Ask the server first; when that fails, answer from the copy last stored under the cache key. */
    FIRSTREMOTE
}
