/*
 * Builds one Glide request from options collected on a builder and starts it. The setters and
 * their short aliases fill fields, options() turns them into RequestOptions, and load() or
 * loadBitmap() sends the request. The source is a url String or a File, whichever setter ran last.
 * clearMemory picks which Glide caches to empty by the thread it runs on.
 */
package com.eldero.android.complat.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading on Glide: a url or a file into an ImageView (or a BitmapTarget), with placeholder,
 * error image, crop and cross-fade. The builder's setters have a short form too (into, load(url),
 * placeholder, error, show).
 */
public class ImageLoader2 {

    /** Empties the memory cache; called off the main thread it empties the disk cache too. */
    public static void clearMemory(Context context) {
        // Uses the application context, so the task posted below does not hold the caller's
        // activity.
        Context app = context.getApplicationContext();
        // Glide clears its memory cache only on the main thread and its disk cache only off it, so
        // a main-thread call empties memory alone.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        } else {
            Glide.get(app).clearDiskCache();
            // clearDiskCache runs on the calling thread, so memory is emptied on the main thread
            // only after the disk clear has returned.
            new Handler(Looper.getMainLooper()).post(() -> Glide.get(app).clearMemory());
        }
    }

    public static class Builder {
        /**
         * Either a String or a File, whichever of setUrl and setFile ran last; null when neither
         * ran, and it is handed to Glide as it is.
         */
        private Object source;
        private ImageView imageView;
        /**
         * Zero means no image; options() skips a zero resource id, and so does errorRes.
         */
        private int placeholder;
        private int errorRes;
        private boolean circleCrop;
        private boolean centerCrop;
        /**
         * On by default; it changes only load(), because loadBitmap never adds a transition.
         */
        private boolean crossFade = true;

        public Builder setUrl(String url) {
            source = url;
            return this;
        }

        public Builder setFile(File file) {
            source = file;
            return this;
        }

        public Builder setImageView(ImageView view) {
            imageView = view;
            return this;
        }

        public Builder setPlaceholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Builder setErrorRes(int resId) {
            errorRes = resId;
            return this;
        }

        public Builder circleCrop() {
            circleCrop = true;
            return this;
        }

        public Builder setCenterCrop(boolean crop) {
            centerCrop = crop;
            return this;
        }

        public Builder setCrossFade(boolean fade) {
            crossFade = fade;
            return this;
        }

        /** Back to the default options: no placeholder, error image or crop, with cross-fade. */
        public Builder applyDefaults() {
            // Only the display options are reset; the source and the ImageView stay as they were
            // set.
            placeholder = 0;
            errorRes = 0;
            circleCrop = false;
            centerCrop = false;
            crossFade = true;
            return this;
        }

        public Builder into(ImageView view) {
            return setImageView(view);
        }

        public Builder load(String url) {
            return setUrl(url);
        }

        public Builder placeholder(int resId) {
            return setPlaceholder(resId);
        }

        public Builder error(int resId) {
            return setErrorRes(resId);
        }

        /**
         * Same as load(): nothing happens while no ImageView is set.
         */
        public void show() {
            load();
        }

        private RequestOptions options() {
            RequestOptions options = new RequestOptions();
            if (placeholder != 0) {
                options = options.placeholder(placeholder);
            }
            if (errorRes != 0) {
                options = options.error(errorRes);
            }
            // Circle crop wins: after circleCrop() and setCenterCrop(true), the picture is cut to
            // a circle.
            if (circleCrop) {
                options = options.circleCrop();
            } else if (centerCrop) {
                options = options.centerCrop();
            }
            return options;
        }

        /** Loads into the ImageView; nothing without one. */
        public void load() {
            if (imageView == null) {
                return;
            }
            // Glide.with on the view's context ties the request to that screen's life cycle.
            RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(imageView.getContext())
                    .load(source).apply(options());
            if (crossFade) {
                request = request.transition(DrawableTransitionOptions.withCrossFade());
            }
            request.into(imageView);
        }

        /** Loads the bitmap for the target (in the ImageView's context). */
        public void loadBitmap(BitmapTarget<Bitmap> target) {
            // With no ImageView set, the kept application context is used, so the load is not tied
            // to any screen.
            Context context = imageView != null ? imageView.getContext()
                    : com.eldero.android.complat.utils.AppContext.getApp();
            Glide.with(context).asBitmap().load(source).apply(options()).into(target);
        }
    }
}
