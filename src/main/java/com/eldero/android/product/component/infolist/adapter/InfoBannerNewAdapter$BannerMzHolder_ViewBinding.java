/*
 * Attaches the MZ-style holder's MZBannerView field to item_banner in an inflated row; unbind
 * later drops both the holder reference and that field.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.eldero.android.product.widget.mzbanner.MZBannerView;

public class InfoBannerNewAdapter$BannerMzHolder_ViewBinding implements Unbinder {

  private InfoBannerNewAdapter.BannerMzHolder target;

  public InfoBannerNewAdapter$BannerMzHolder_ViewBinding(InfoBannerNewAdapter.BannerMzHolder target, View view) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(view, R.id.item_banner, "field 'banner'", MZBannerView.class);
  }

  @Override
  public void unbind() {
    InfoBannerNewAdapter.BannerMzHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
