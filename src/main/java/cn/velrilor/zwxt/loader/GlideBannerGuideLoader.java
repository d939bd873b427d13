/*
 * Banner image loader that draws each path through Glide with a centre crop and bypasses the
 * memory cache; it loads nothing when the context is null or a finishing activity.
 */
package cn.velrilor.zwxt.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class GlideBannerGuideLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The null test runs first, and the cast then assumes the banner's context is an Activity.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        imageView.setAdjustViewBounds(true);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
