/*
 * Fills the grid holder's titleTv and mImageView from grid_item_title and grid_item_image. unbind
 * clears the holder reference first and then both fields, so a repeated unbind throws instead of
 * touching a released holder.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListGridAdapter$GridHolder_ViewBinding implements Unbinder {

  private InfoListGridAdapter.GridHolder target;

  public InfoListGridAdapter$GridHolder_ViewBinding(InfoListGridAdapter.GridHolder target, View view) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type, so the layout must
    // contain both a TextView and an ImageView with these ids.
    target.titleTv = Utils.findRequiredViewAsType(view, R.id.grid_item_title, "field 'titleTv'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(view, R.id.grid_item_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    InfoListGridAdapter.GridHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.mImageView = null;
  }
}
