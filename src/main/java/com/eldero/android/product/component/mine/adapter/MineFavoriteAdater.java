/*
 * Provides a single-item vlayout section listing up to three favorite light apps as text rows, or
 * an empty-state message when there are none. setInfos replaces the list and notifies, and
 * onBindViewHolder hands the list to FootHolder.bindInfos, which rebuilds the rows each time.
 * Tapping a row whose URL query carries both item and department codes opens a detail web page
 * built from those codes. The more row and the empty-state text forward to the moreClickListener.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.ArrayList;
import java.util.List;

public class MineFavoriteAdater extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
	private List<LightAppBean> infos = new ArrayList<>();
	private moreClickListener mListener;
	private ResourceBean resourceBean;
	private Context context;
	private Activity activity;

	public MineFavoriteAdater(Context context, Activity activity){
		this.context = context;
		this.activity = activity;
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		return new LinearLayoutHelper();
	}

	public void setResourceBean(ResourceBean resourceBean){
		this.resourceBean = resourceBean;
	}

	public void setMoreClickListener(moreClickListener listener){
		this.mListener = listener;
	}

	public void setInfos(List<LightAppBean> mineInfos) {
		this.infos = mineInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// The whole favorites block is a single item, whatever the list size.
		return 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only a FootHolder receives the list; any other holder is left untouched.
		if (holder instanceof FootHolder){
			((FootHolder)holder).bindInfos(infos);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_favorite_viewpager, parent, false);
		return new FootHolder(view);
	}

	class NodateHolder extends RecyclerView.ViewHolder {
		protected NodateHolder() {
			super(null);
		}
	}

	//自定义ViewHolder
	class FootHolder extends RecyclerView.ViewHolder{
		@BindView(R.id.item_ll)
		LinearLayout item_ll;
		@BindView(R.id.nodata_tv)
		TextView nodata_tv;
		@BindView(R.id.more_rl)
		RelativeLayout more_rl;

		public FootHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bindInfos(List<LightAppBean> infos){
			// Existing rows are removed before rebuilding so repeated binds do not stack
			// duplicates. A null or empty list shows the empty-state text and hides the more row.
			item_ll.removeAllViews();
			if (infos != null && infos.size() > 0){
				nodata_tv.setVisibility(View.GONE);
				more_rl.setVisibility(View.VISIBLE);
			}else {
				more_rl.setVisibility(View.GONE);
				nodata_tv.setVisibility(View.VISIBLE);
			}
			List<LightAppBean> list = new ArrayList<>();
			// Only the first three apps appear: five favorites give a sublist of indexes 0 to 2,
			// and null leaves the empty list.
			if(infos != null && infos.size() > 3){
				list = infos.subList(0, 3);
			}else if (infos != null) {
				list = infos;
			}
			for (LightAppBean bean : list) {
				View view = View.inflate(context, R.layout.favorite_item,null);
				TextView title = (TextView) view.findViewById(R.id.favorite_item_tv);
				title.setText(bean.getAppname());
				item_ll.addView(view);
				view.setOnClickListener(v -> {
					String url = bean.getUrl();
					// Rows whose URL lacks a query, or lacks either code name, do nothing when
					// tapped.
					if (url.contains("?")) {
						if(url.contains("itemCode") && url.contains("deptCode")){
							int index = url.indexOf("?");
							String param = url.substring(index);
							// The query keys are renamed, so "?itemCode=A&deptCode=B" becomes
							// "taskcode=A&deptcode=B". Note that replace also rewrites these names
							// wherever else they occur in the query.
							param = param.replace("?", "");
							param = param.replace("itemCode", "taskcode");
							param = param.replace("deptCode", "deptcode");
							String[] str = param.split("&");
							String taskcode = "";
							String deptcode = "";
							for (String s : str) {
								// The last pair containing "taskcode" wins. A pair containing both
								// names counts only as the task code.
								if(s.contains("taskcode")){
									taskcode = s;
								}else if(s.contains("deptcode")){
									deptcode = s;
								}
							}
							String name = bean.getAppname();
							String realurl = "https://portal.example:8085/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/bszncs/index.html#/bsznDetails?"+ taskcode+"&"+deptcode;
							// The detail page opens with the app name as its title, and its query
							// holds the two renamed pairs, e.g. "taskcode=A&deptcode=B".
							WebviewActivity.intentActivity(activity, realurl, name,"", "");
						}
					}
				});
			}
			// These click handlers are reattached on every bind and call mListener directly when
			// tapped.
			more_rl.setOnClickListener(v -> {
				mListener.onMoreClick();
			});
			nodata_tv.setOnClickListener(v -> {
				mListener.onNoDataClick();
			});
		}
	}

	public interface moreClickListener{
		void onMoreClick();
		void onNoDataClick();
	}

}
