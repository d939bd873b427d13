// Stands for Banner 1.4's ImageLoaderInterface (com.youth.banner:banner; not served): makes the view
// of one page and shows the page's item in it; a loader whose pages are not images implements this.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
