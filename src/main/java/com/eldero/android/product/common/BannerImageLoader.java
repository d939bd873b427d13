/*
 * Loads each banner slide with Glide, passing on whatever path object the banner supplies, such as
 * a URL string or a drawable resource id.
 */
package com.eldero.android.product.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.product.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载：网址或图片资源编号（省流量模式下为默认图）
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // One default image covers both loading and failure, and centerCrop fills the view by
        // cropping the overflow.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.general_default_imagebg2_1)
                .error(R.drawable.general_default_imagebg2_1)
                .centerCrop();
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
