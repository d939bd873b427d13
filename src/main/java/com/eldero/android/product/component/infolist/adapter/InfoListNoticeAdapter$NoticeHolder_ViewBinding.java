/*
 * Connects the notice holder's oneTv and twoTv to item_title_one_tv and item_title_two_tv. unbind
 * nulls the holder reference before clearing both fields, and throws if it is called again.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNoticeAdapter$NoticeHolder_ViewBinding implements Unbinder {

  private InfoListNoticeAdapter.NoticeHolder target;

  public InfoListNoticeAdapter$NoticeHolder_ViewBinding(InfoListNoticeAdapter.NoticeHolder target, View view) {
    this.target = target;

    // Both lookups throw when the id is missing or is not a TextView, so the notice layout must
    // define both.
    target.oneTv = Utils.findRequiredViewAsType(view, R.id.item_title_one_tv, "field 'oneTv'", TextView.class);
    target.twoTv = Utils.findRequiredViewAsType(view, R.id.item_title_two_tv, "field 'twoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoListNoticeAdapter.NoticeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneTv = null;
    target.twoTv = null;
  }
}
