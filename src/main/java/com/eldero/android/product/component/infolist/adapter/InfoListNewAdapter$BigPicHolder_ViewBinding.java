/*
 * Looks up the four child views of a big-picture row by resource id and stores them in the
 * matching BigPicHolder fields. unbind later clears those same fields, so the views can be
 * released with the row.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNewAdapter$BigPicHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being filled; unbind sets this to null so a second unbind can be detected.
	 */
	private InfoListNewAdapter.BigPicHolder target;

	public InfoListNewAdapter$BigPicHolder_ViewBinding(InfoListNewAdapter.BigPicHolder target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing from source or the view has another type; the
		// quoted text names the field in that message.
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
		target.mImageView = Utils.findRequiredViewAsType(source, R.id.infolist_item_image, "field 'mImageView'", ImageView.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_time, "field 'timeTv'", TextView.class);
		target.sourceTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_source, "field 'sourceTv'", TextView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.BigPicHolder target = this.target;
		// A second unbind is rejected rather than ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.mImageView = null;
		target.timeTv = null;
		target.sourceTv = null;
	}
}
