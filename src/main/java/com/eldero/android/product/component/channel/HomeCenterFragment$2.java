/*
 * Glide listener that passes each loaded drawable to the fragment's tintTabIcon for the held image
 * view.
 */
package com.eldero.android.product.component.channel;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class HomeCenterFragment$2 implements RequestListener<Drawable> {
   HomeCenterFragment fragment;
   ImageView imageView;

   @Override
   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
      this.fragment.tintTabIcon(resource, this.imageView);
      // Returning true tells Glide the result is handled, so it does not also set the untinted
      // drawable on the target.
      return true;
   }

   @Override
   public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
      return false;
   }
}
