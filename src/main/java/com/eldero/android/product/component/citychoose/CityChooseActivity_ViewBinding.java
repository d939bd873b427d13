/*
 * Binds CityChooseActivity's three view fields from a source view and clears them again. The
 * constructor looks up each id and casts the view to the field's type, failing if the view is
 * missing; unbind then sets the fields to null.
 */
package com.eldero.android.product.component.citychoose;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class CityChooseActivity_ViewBinding implements Unbinder {
  private CityChooseActivity target;

  public CityChooseActivity_ViewBinding(CityChooseActivity target, View source) {
    this.target = target;

    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    target.rvCityLeft = Utils.findRequiredViewAsType(source, R.id.city_chooes_list, "field 'rvCityLeft'", RecyclerView.class);
    target.rvCityRight = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'rvCityRight'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CityChooseActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolBar = null;
    target.rvCityLeft = null;
    target.rvCityRight = null;
  }
}
