/*
 * Weex image adapter that, on the UI thread, hands the URL and target view to ImageLoader2, but
 * only once the view has positive fixed layout dimensions.
 */
package com.eldero.android.extend;

import android.text.TextUtils;
import android.widget.ImageView;

import com.eldero.android.complat.image.ImageLoader2;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class WeexImageLoader implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view,
                         WXImageQuality quality, WXImageStrategy strategy) {
        // The checks run inside the task posted with zero delay, so they see the view and layout
        // params as they are when the task runs, not when setImage was called.
        WXSDKManager.getInstance().postOnUiThread(() -> {
            String imgUrl = url;
            // A view without layout params is skipped, keeping whatever image it already shows.
            if (view == null || view.getLayoutParams() == null) {
                return;
            }

            // A null or empty URL clears the current image instead of loading anything.
            if (TextUtils.isEmpty(imgUrl)) {
                view.setImageBitmap(null);
                return;
            }

            if (imgUrl.startsWith("//")) {
                imgUrl = "http:" + imgUrl;
            }

            int targetWidth = view.getLayoutParams().width;
            int targetHeight = view.getLayoutParams().height;

            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so only explicit pixel sizes
            // load. The sizes are only checked here, not passed to the loader.
            if (targetWidth <= 0 || targetHeight <= 0) {
                return;
            }

            ImageLoader2.Builder builder = new ImageLoader2.Builder();
            builder.setUrl(imgUrl);
            builder.setImageView(view);
            builder.load();
        }, 0);
    }
}
