/*
 * Looks up the title, time and content labels of a subtitle row and stores them in SubtextHolder.
 * There is no source label in this row. unbind clears all three fields.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNewAdapter$SubtextHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being filled; null after unbind.
	 */
	private InfoListNewAdapter.SubtextHolder target;

	public InfoListNewAdapter$SubtextHolder_ViewBinding(InfoListNewAdapter.SubtextHolder target, View source) {
		this.target = target;

		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_time, "field 'timeTv'", TextView.class);
		// infolist_item_content must be a TextView in the row layout, or construction throws with
		// the quoted field name.
		target.contentTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_content, "field 'contentTv'", TextView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.SubtextHolder target = this.target;
		// Unbinding a second time throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.timeTv = null;
		target.contentTv = null;
	}
}
