/*
 * Connects NavigationFragment to CacheManager, forwarding computed sizes to the view and chaining
 * a size reload after each clear.
 */
package com.eldero.android.product.appproject.navigation;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class NavigationPresenter extends BasePresenter<NavigationView, FragmentEvent> implements NavigationPresenterMarker {

    private CacheManager cacheManager;

    public NavigationPresenter(){
        cacheManager = new CacheManager();
    }

    /**
     * 清除缓存
     */
    public void clearCache(){
        cacheManager.clearCache(new CacheCallback() {
            @Override
            public void onCacheCleared() {
                // Reloading the size here is what lets the fragment's showCacheSize dismiss its
                // progress dialog. The toast below is shown without checking the view.
                loadCacheSize();
                ToastUtils.show(R.string.navigation_clearcache_success);
            }

            @Override
            public void onCacheSizeLoaded(String size) {
            }
        });
    }

    /**
     * 计算缓存大小
     */
    public void loadCacheSize(){
        cacheManager.calculateCacheSize(new CacheCallback() {
            @Override
            public void onCacheCleared() {

            }

            @Override
            public void onCacheSizeLoaded(String size) {
                // The size arrives asynchronously, so it is dropped when getView() returns null.
                if (getView() != null){
                    getView().showCacheSize(size);
                }
            }
        });


    }
}
