/*
 * Looks up the title, time and source labels and the video player view of a big-video row, and
 * stores them in the BigVideoHolder fields. unbind later clears those same fields.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.eldero.android.product.R;

public class InfoListNewAdapter$BigVideoHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being filled; nulled by unbind to mark the bindings as cleared.
	 */
	private InfoListNewAdapter.BigVideoHolder target;

	public InfoListNewAdapter$BigVideoHolder_ViewBinding(InfoListNewAdapter.BigVideoHolder target, View source) {
		this.target = target;

		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
		// The view under infolist_item_video must be a JZVideoPlayerStandard, or the lookup throws
		// with the quoted field name.
		target.mVideo = Utils.findRequiredViewAsType(source, R.id.infolist_item_video, "field 'mVideo'", JZVideoPlayerStandard.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_time, "field 'timeTv'", TextView.class);
		target.sourceTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_source, "field 'sourceTv'", TextView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.BigVideoHolder target = this.target;
		// Calling unbind twice throws instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.mVideo = null;
		target.timeTv = null;
		target.sourceTv = null;
	}
}
