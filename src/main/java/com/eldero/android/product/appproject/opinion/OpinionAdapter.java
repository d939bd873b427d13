/*
 * List adapter that renders Opinion entries. setItems replaces the backing list for a refresh and
 * addItems appends for load-more, and both notify the list view.
 */
package com.eldero.android.product.appproject.opinion;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.complat.utils.TimeUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OpinionAdapter extends BaseAdapter{

	private Activity activity;
	private List<Opinion> items = new ArrayList<>();

	public OpinionAdapter(Activity activity) {
		this.activity = activity;
	}

	public List<Opinion> getItems() {
		return items;
	}

	public void addItems(List<Opinion> newItems) {
		this.items.addAll(newItems);
		this.notifyDataSetChanged();
	}

	public void setItems(List<Opinion> items) {
		// Keeps the caller's list object rather than copying it, so addItems later appends into
		// that same list.
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflates a row only when no recycled view is passed in.
			view = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, parent, false);
		}
		TextView titleView = (TextView) ViewUtils.findCachedView(view, R.id.opinionlist_item_title);
		TextView contentTimeView = (TextView) ViewUtils.findCachedView(view, R.id.opinionlist_item_time);
		TextView contentView = (TextView) ViewUtils.findCachedView(view, R.id.opinionlist_item_content);
		Opinion opinion = items.get(position);
		String userName = opinion.getUserName();
		// A null or empty user name shows as 游客.
		if(userName == null || "".equals(userName)){
			userName = "游客";
		}
		String timeStr = opinion.getTime();
		if(timeStr == null || "".equals(timeStr)){
			timeStr = "";
		}else{
			// The time string is parsed as a long for TimeUtils.formatTime; a non-numeric value
			// throws NumberFormatException.
			timeStr = TimeUtils.formatTime(Long.parseLong(timeStr));
		}
		titleView.setText(userName);
		contentTimeView.setText(timeStr);
		// Two full-width spaces indent the first line of the content.
		contentView.setText("　　" + opinion.getContent());
		return view;
	}
}
