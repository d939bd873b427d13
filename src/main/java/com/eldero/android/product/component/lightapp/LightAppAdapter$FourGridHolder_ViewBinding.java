/*
 * Fills the title and image fields of a four-column light app holder from its item view, and
 * unbind clears them. Both lookups run in the constructor, and a second unbind throws.
 */
package com.eldero.android.product.component.lightapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class LightAppAdapter$FourGridHolder_ViewBinding implements Unbinder {
  private LightAppAdapter.FourGridHolder target;

  public LightAppAdapter$FourGridHolder_ViewBinding(LightAppAdapter.FourGridHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the item layout or the view has a different
    // type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.lightapp_item_title, "field 'titleTv'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.lightapp_item_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    LightAppAdapter.FourGridHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.mImageView = null;
  }
}
