/*
 * Binds the normal banner holder's Banner field to the item_banner view of an inflated row, and
 * later releases it; the constructor must run before unbind, and unbind works only once.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.youth.banner.Banner;

public class InfoBannerNewAdapter$BannerHolder_ViewBinding implements Unbinder {

  private InfoBannerNewAdapter.BannerHolder target;

  public InfoBannerNewAdapter$BannerHolder_ViewBinding(InfoBannerNewAdapter.BannerHolder target, View view) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming field 'banner' when the view is missing or
    // is not a Banner.
    target.banner = Utils.findRequiredViewAsType(view, R.id.item_banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    InfoBannerNewAdapter.BannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
