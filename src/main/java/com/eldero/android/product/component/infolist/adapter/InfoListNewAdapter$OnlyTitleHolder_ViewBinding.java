/*
 * Binds the single title label of a title-only row on construction and clears it on unbind.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNewAdapter$OnlyTitleHolder_ViewBinding implements Unbinder {
	/**
	 * Holder that owns titleTv; nulled by unbind.
	 */
	private InfoListNewAdapter.OnlyTitleHolder target;

	public InfoListNewAdapter$OnlyTitleHolder_ViewBinding(InfoListNewAdapter.OnlyTitleHolder target, View source) {
		this.target = target;

		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.OnlyTitleHolder target = this.target;
		// Unbinding more than once throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
	}
}
