/*
 * Looks up the title, time and source labels of a title-and-time row and stores them in
 * TimeHolder, and clears them on unbind. This holder is also used when a left- or right-picture
 * row has no image.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNewAdapter$TimeHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being filled; nulled by unbind.
	 */
	private InfoListNewAdapter.TimeHolder target;

	public InfoListNewAdapter$TimeHolder_ViewBinding(InfoListNewAdapter.TimeHolder target, View source) {
		this.target = target;

		// A missing id or a non-TextView makes the lookup throw, naming the quoted field.
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_time, "field 'timeTv'", TextView.class);
		target.sourceTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_source, "field 'sourceTv'", TextView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.TimeHolder target = this.target;
		// A second unbind is rejected.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.timeTv = null;
		target.sourceTv = null;
	}
}
