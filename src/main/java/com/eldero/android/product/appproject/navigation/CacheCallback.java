/*
 * Receives the results of CacheManager's background tasks on the main thread.
 */
package com.eldero.android.product.appproject.navigation;

public interface CacheCallback {
    void onCacheCleared();
    void onCacheSizeLoaded(String size);
}
