/*
 * Banner image loader that loads each path through Glide, centre-cropped with all four corners
 * rounded. It shows default_image while loading and on error, bypasses the memory cache, and loads
 * nothing for a null context or a finishing activity.
 */
package cn.velrilor.zwxt.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.view.GlideRoundedCornersTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class GlideBannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // dp2px(5f) turns 5 dp into pixels for the corner radius. As an optional transform, Glide
        // skips it rather than failing when it cannot be applied to the loaded resource type.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                // 异常时候显示的图片
                .error(R.drawable.default_image)
                .centerCrop()
                .optionalTransform(new GlideRoundedCornersTransform(PtrLocalDisplay.dp2px(5f), GlideRoundedCornersTransform.CornerType.ALL))
                .skipMemoryCache(true);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
