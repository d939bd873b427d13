/*
 * View contract through which the presenter passes the formatted cache size text.
 */
package com.eldero.android.product.appproject.navigation;

import com.eldero.android.complat.b.BaseView;

public interface NavigationView extends BaseView {
    void showCacheSize(String sizeStr);
}
