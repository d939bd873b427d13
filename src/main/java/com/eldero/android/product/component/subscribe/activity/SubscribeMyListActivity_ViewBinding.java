/*
 * Connects SubscribeMyListActivity's five view fields to the views with matching ids in the
 * inflated layout, and clears them on unbind. The target field records whether the bindings are
 * still live.
 */
package com.eldero.android.product.component.subscribe.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.eldero.android.product.widget.SingleLayoutListView;
import com.eldero.android.complat.widget.JmTopBar;

public class SubscribeMyListActivity_ViewBinding implements Unbinder {
  private SubscribeMyListActivity target;

  public SubscribeMyListActivity_ViewBinding(SubscribeMyListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type, so
    // all five views must exist in the layout with these types.
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.my_subscribe_info_list, "field 'listview'", SingleLayoutListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.my_subscribe_progressbar, "field 'progressBar'", ProgressBar.class);
    target.nodatalayout = Utils.findRequiredViewAsType(source, R.id.nodata_layout, "field 'nodatalayout'", LinearLayout.class);
    target.addTv = Utils.findRequiredViewAsType(source, R.id.my_subscribe_add, "field 'addTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscribeMyListActivity target = this.target;
    // Calling unbind twice throws, since the first call set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolBar = null;
    target.listview = null;
    target.progressBar = null;
    target.nodatalayout = null;
    target.addTv = null;
  }
}
