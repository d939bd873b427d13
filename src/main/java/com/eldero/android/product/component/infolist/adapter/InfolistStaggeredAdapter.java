/*
 * Feeds a two-column list of info cells, each showing a title and one picture whose height follows
 * that picture's own aspect ratio. setInternetlist replaces the rows and addItems grows them, and
 * both notify the list so getView runs again. getView picks the first URL from the item's
 * comma-separated image string, loads it asynchronously and resizes the ImageView when the bitmap
 * arrives. A tapped cell opens its item through ListIntentMethod.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.eldero.android.complat.image.BitmapTarget;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.common.ViewUtils;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.ArrayList;
import java.util.List;

public class InfolistStaggeredAdapter extends BaseAdapter {

	private List<InfoBean> internetlist = new ArrayList<>();

	private Activity activity;

	public InfolistStaggeredAdapter(Activity activity) {
		this.activity = activity;
	}

	public List<InfoBean> getInternetlist() {
		return internetlist;
	}

	public void addItems(List<InfoBean> infoBeans) {
		this.internetlist.addAll(infoBeans);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, so a later addItems call adds into
	 * that same list.
	 */
	public void setInternetlist(List<InfoBean> list) {
		this.internetlist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The stored setting is read on every call; when it is true no picture URL is chosen and
		// the cell takes the placeholder branch below.
		boolean issavefalow = SpUtils.getInstance().getBoolean("issetting_saveflowopen", false);
		final InfoBean curItem = internetlist.get(position);
		String title = curItem.getInfotitle();
		String imgsStr = curItem.getImageurl();
		String img = "";
		if (issavefalow || imgsStr == null || imgsStr.equals("")) {
			img = "";
		} else {
			// Only the first of several comma-separated URLs is shown: "a,b" gives "a", while ",b"
			// gives an empty first element and so the placeholder.
			if (imgsStr.contains(",")) {
				String[] imgsarr = imgsStr.split(",");
				img = imgsarr[0];
			} else {
				img = imgsStr;
			}
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
					.infolist_staggered_item, null);
		}
		final ImageView imageView = ViewUtils.findView(convertView, R.id.news_pic);
		TextView titleTv = ViewUtils.findView(convertView, R.id.news_title);
		titleTv.setText(title);

		convertView.setOnClickListener(view -> {
		});
		if (!img.equals("")) {
			imageView.setVisibility(View.VISIBLE);

			ImageLoader2.Builder builder = new ImageLoader2.Builder();
			builder.setImageView(imageView);
			builder.setPlaceholder(R.drawable.general_default_imagebg2_1);
			builder.setErrorRes(R.drawable.general_default_imagebg2_1);
			builder.setUrl(img.replace("_middle", "_big"));
			builder.loadBitmap(new BitmapTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
					// Two columns share the screen width minus 30dp. On a 1080px screen where 30dp
					// is 90px, each cell is (1080 - 90) / 2 = 495px wide, and an 800x600 bitmap
					// gives 495 * 600 / 800 = 371px of height; multiplying before dividing keeps
					// more of that integer result.
					int imageWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2;
					int imageHeight = imageWidth * bitmap.getHeight() / bitmap.getWidth();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
					imageView.setLayoutParams(params);
					imageView.setImageBitmap(bitmap);
				}
			});
		} else {
			int imageWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2;
			// Without a picture the cell keeps the same width at a fixed 2:1 shape, for example
			// 495 by 247px.
			int imageHeight = imageWidth / 2;
			imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
			imageView.setImageResource(R.drawable.general_default_imagebg2_1);
		}
		convertView.setOnClickListener(v -> {
			// Taps that ClickUtils reports as a fast double click are dropped, so one tap opens
			// one item.
			if (ClickUtils.isFastDoubleClick()) {
				return;
			}
			ListIntentMethod.openInfo(activity, curItem, "");
		});
		return convertView;
	}
}
