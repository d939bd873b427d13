package com.eldero.android.complat.image;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives a loaded image instead of an ImageView (ImageLoader2.Builder.loadBitmap).
 */
public abstract class BitmapTarget<T> extends SimpleTarget<T> {
}
