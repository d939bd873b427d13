/*
 * Looks up the six views of an audio row and stores them in VoiceHolder. These are the title, time
 * and image, the clickable RelativeLayout around the play button, the button icon and the duration
 * label. unbind clears all six, so the holder drops every reference to the row's views.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class InfoListNewAdapter$VoiceHolder_ViewBinding implements Unbinder {
	/**
	 * Holder whose fields are set; cleared by unbind.
	 */
	private InfoListNewAdapter.VoiceHolder target;

	public InfoListNewAdapter$VoiceHolder_ViewBinding(InfoListNewAdapter.VoiceHolder target, View source) {
		this.target = target;

		target.titleTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_title, "field 'titleTv'", TextView.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.infolist_item_time, "field 'timeTv'", TextView.class);
		target.mImageView = Utils.findRequiredViewAsType(source, R.id.infolist_item_image, "field 'mImageView'", ImageView.class);
		// rl_iv_audio must be a RelativeLayout because the holder attaches the play click to it;
		// audio_longtime feeds the longtime field.
		target.rl_iv_audio = Utils.findRequiredViewAsType(source, R.id.rl_iv_audio, "field 'rl_iv_audio'", RelativeLayout.class);
		target.iv_audio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'iv_audio'", ImageView.class);
		target.longtime = Utils.findRequiredViewAsType(source, R.id.audio_longtime, "field 'longtime'", TextView.class);
	}

	@Override
	public void unbind() {
		InfoListNewAdapter.VoiceHolder target = this.target;
		// Unbinding twice throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.timeTv = null;
		target.mImageView = null;
		target.rl_iv_audio = null;
		target.iv_audio = null;
		target.longtime = null;
	}
}
