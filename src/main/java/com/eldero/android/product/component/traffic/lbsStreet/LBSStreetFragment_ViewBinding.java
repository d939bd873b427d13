/*
 * Links the fragment's mPanoramaView field to the street_view view inside source, failing at bind
 * time if it is absent or not a StreetViewPanoramaView, and nulls the field on unbind; unbinding a
 * second time throws.
 */
package com.eldero.android.product.component.traffic.lbsStreet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

public class LBSStreetFragment_ViewBinding implements Unbinder {
  private LBSStreetFragment target;

  public LBSStreetFragment_ViewBinding(LBSStreetFragment target, View source) {
    this.target = target;

    target.mPanoramaView = Utils.findRequiredViewAsType(source, R.id.street_view, "field 'mPanoramaView'", StreetViewPanoramaView.class);
  }

  @Override
  public void unbind() {
    LBSStreetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanoramaView = null;
  }
}
