// Stands for Banner 1.4's ImageLoader (com.youth.banner:banner; not served): pages that are images;
// subclasses load the page's item (a URL or a drawable id) into the ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
