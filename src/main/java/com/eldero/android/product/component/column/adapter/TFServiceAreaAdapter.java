/*
 * Lays out service tiles for a vlayout DelegateAdapter, one image per ResourceBean, set out by
 * margins as two columns. On each bind, onBindViewHolder sets the tile's margins from its
 * position, and bindService sizes the image to half the screen width, loads its picture and wires
 * a click that opens a Weex page for the tile. Data arrives only through setList, which stores the
 * caller's list and refreshes every tile; until then the adapter reports no items.
 */
package com.eldero.android.product.component.column.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.weexlib.intent.WXPageActivity;

import java.util.List;

/**
 * Description: 服务热区部分
 */
public class TFServiceAreaAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    protected LayoutHelper mLayoutHelper;
    private List<ResourceBean> list;
    private Activity activity;

    public TFServiceAreaAdapter(LayoutHelper layoutHelper, Activity activity) {
        mLayoutHelper = layoutHelper;
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public void setList(List<ResourceBean> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no tile is bound before setList.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceHolder serviceHolder = (ServiceHolder) holder;
        // The view's own layout params are changed in place, so all four margins are set on every
        // bind; otherwise a recycled tile would keep old values.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) serviceHolder.item_bg.getLayoutParams();
        linearParams.bottomMargin = DensityUtils.dp2px(8.0F);
        // Odd positions form the right column with the wider 15dp gap on the right, and even
        // positions form the left column with the wider gap on the left, which leaves 10dp between
        // the two tiles.
        if (position % 2 != 0) {
            linearParams.leftMargin = DensityUtils.dp2px(5.0F);
            linearParams.rightMargin = DensityUtils.dp2px(15.0F);
        } else {
            linearParams.leftMargin = DensityUtils.dp2px(15.0F);
            linearParams.rightMargin = DensityUtils.dp2px(5.0F);
        }
        // Only the first row gets a 10dp top gap, meaning positions 0 and 1, or every tile when
        // there are at most two; with five tiles, position 3 gets 0dp.
        if(list.size() <= 2 || position <= 1) {
            linearParams.topMargin = DensityUtils.dp2px(10.0F);
        } else {
            linearParams.topMargin = DensityUtils.dp2px(0.0F);
        }
        serviceHolder.item_bg.setLayoutParams(linearParams);
        serviceHolder.bindService(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_service_item, parent, false);
        return new ServiceHolder(view);
    }

    class ServiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_bg)
        ImageView item_bg;
        public ServiceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindService(ResourceBean bean) {
            // The four side margins add up to 40dp, so two tiles fill the screen: with a 1080px
            // screen and dp2px(40) at 120px, w is 480 and the height below truncates to 202.
            int w = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item_bg.getLayoutParams();
            params.width = w;
            // The height keeps a fixed ratio to the width, truncated to an int.
            params.height = (int) (w * 0.42165244F);
            item_bg.setLayoutParams(params);
            ImageLoader2.Builder builder = new ImageLoader2.Builder();
            builder.setImageView(item_bg);
            builder.setUrl(bean.getCateimgUrl());
            // The same drawable shows while loading and when loading fails.
            builder.setPlaceholder(R.drawable.general_default_imagebg2_1);
            builder.setErrorRes(R.drawable.general_default_imagebg2_1);
            builder.load();
            item_bg.setOnClickListener((v) -> {
                // The resource id and bgpicpath are appended as query values for the opened page.
                // The tile's name becomes the page title.
                String url = "https://service.example:8085/hos-server/pub/jmas/jmasbucket//jmportal_files/offlinePackage/3/1.0.0/appbundle//dist/views/relatedServices.js?linkType=weex&resourceid="+bean.getResourceId()+"&bgpicpath="+bean.getBgpicpath();
                // The title is read at click time from the bean bound here.
                String title = bean.getResourceName();
                WXPageActivity.open(activity, url, title);
            });
        }
    }
}
