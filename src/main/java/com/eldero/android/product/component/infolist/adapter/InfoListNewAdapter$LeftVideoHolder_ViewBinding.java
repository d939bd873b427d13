/*
 * Fills the four view fields of a left-video row, using the same ids as the one-picture row, and
 * clears them again on unbind. The video row uses a plain ImageView here, not a player.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNewAdapter$LeftVideoHolder_ViewBinding implements Unbinder {
	/**
	 * Holder whose fields are set; cleared by unbind so repeat calls are caught.
	 */
	private InfoListNewAdapter.LeftVideoHolder target;

	public InfoListNewAdapter$LeftVideoHolder_ViewBinding(InfoListNewAdapter.LeftVideoHolder target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the quoted field when the id is absent or the
		// view type does not match.
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_time, "field 'timeTv'", TextView.class);
		target.sourceTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_source, "field 'sourceTv'", TextView.class);
		target.mImageView = Utils.findRequiredViewAsType(source, R.id.infolist_item_image, "field 'mImageView'", ImageView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.LeftVideoHolder target = this.target;
		// Unbinding a second time is an error.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.timeTv = null;
		target.sourceTv = null;
		target.mImageView = null;
	}
}
