/*
 * Static helpers that load a remote image into an ImageView through Glide, each set up for one
 * screen area. Every method first returns when the context is null or a finishing activity, or
 * when the URL or id is empty. Every load then decodes to a Bitmap with disk caching off and shows
 * default_image while loading and on error. The methods differ in crop, decode format and size;
 * loaderHeader alone builds an authorized request from an id.
 */
package cn.velrilor.zwxt.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.utils.CacheUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideLoadr {

    /**
     * 服务首页-功能菜单
     */
    public static void loaderMenu(Context context, String url, ImageView ivIcon) {
        // The null test runs before the cast, so the cast to Activity is reached only for a real
        // context, and it assumes that context is an Activity.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // override(SIZE_ORIGINAL) sets both width and height, so the bitmap is decoded at the
        // source image's full size instead of being scaled to the view. loaderTabMenu, loaderNews
        // and loader use the same setting.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                // 异常时候显示的图片
                .error(R.drawable.default_image)
                .centerCrop()
                // 格式
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(ivIcon);

    }

    /**
     * 主页面-底部菜单
     */
    public static void loaderTabMenu(Context context, String url, ImageView ivIcon) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Same options as loaderMenu: full-size ARGB_8888 decode, centre crop, no disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                // 异常时候显示的图片
                .error(R.drawable.default_image)
                .centerCrop()
                // 格式
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(ivIcon);

    }

    /**
     * 服务首页-便民服务
     */
    public static void loaderConvenMenu(Context context, String url, ImageView ivIcon) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The bitmap is sized to 80 by 80 pixels whatever the view's size, and centre-cropped to
        // fill that box.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                // 异常时候显示的图片
                .error(R.drawable.default_image)
                .centerCrop()
                // 格式
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(80, 80)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(ivIcon);

    }

    /**
     * 分类列表页-功能菜单
     */
    public static void loaderClassifyMenu(Context context, String url, ImageView ivIcon) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Like loaderConvenMenu, but the box is 100 by 100 pixels.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                // 异常时候显示的图片
                .error(R.drawable.default_image)
                .centerCrop()
                // 格式
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(100, 100)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(ivIcon);

    }

    /**
     * 新闻动态
     */
    public static void loaderNews(Context context, String url, ImageView ivIcon) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Full-size decode as in loaderMenu, so a news image is held in memory at its source
        // resolution.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                // 异常时候显示的图片
                .error(R.drawable.default_image)
                .centerCrop()
                // 格式
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(ivIcon);

    }

    /**
     * 账户信息-认证信息
     */
    public static void loaderAuth(Context context, String url, ImageView ivIcon) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Fixed at 55 by 55 pixels, centre-cropped.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                // 异常时候显示的图片
                .error(R.drawable.default_image)
                .centerCrop()
                // 格式
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(55, 55)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(ivIcon);

    }

    /**
     * 设置公共头部自定义的Header
     */
    public static void loaderHeader(Context context, String id, ImageView imageView) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The header value is read from the cached token when this method runs, not when Glide
        // fetches, and it is an empty string when there is no token. The id is appended after
        // "?id=" without encoding.
        GlideUrl glideUrl = new GlideUrl(HttpApi.downLoad + "?id=" + id, new LazyHeaders.Builder()
                .addHeader("Authorization", CacheUtils.getToken() == null ? "" : CacheUtils.getToken().getAccessToken())
                .build());
        // RoundedCorners takes pixels, so this 5 is not scaled by screen density. With no
        // centerCrop call, the rounding is the only transformation applied.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .transform(new RoundedCorners(5))
                .diskCacheStrategy(DiskCacheStrategy.NONE);


        Glide.with(context)
                .asBitmap()
                .load(glideUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 公共的
     */
    public static void loader(Context context, String url, ImageView ivIcon) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // No crop is set here, so Glide falls back to a transformation matching the ImageView's
        // scaleType for the full-size bitmap.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(ivIcon);

    }

    public static void loaderIcon(Context context, String url, ImageView ivIcon) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // With no format or override, Glide uses its default decode format and sizes the bitmap to
        // the view's measured dimensions before centre-cropping.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                // 异常时候显示的图片
                .error(R.drawable.default_image)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(ivIcon);
    }

}
