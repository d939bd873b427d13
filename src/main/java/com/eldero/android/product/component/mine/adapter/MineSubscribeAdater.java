/*
 * Shows the user's subscribed light apps as one vlayout row: a one-item DelegateAdapter whose only
 * holder hosts a ViewPager of app icons, a row of page dots, a "more" button and an empty-state
 * text. setAppBeans swaps in the list and calls notifyDataSetChanged, which rebinds the holder.
 * refreshViews then merges the list with DefaultappBeans, caps it at eight and hands it to
 * MineSubscribeViewpagerAdapter, which lays it out four per page. The dots in mIndicators are
 * rebuilt on every bind and recoloured by the pager's page listener, while taps on "more" and on
 * the empty text go to the OnClickListener.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我订阅的栏目Adater
 */

public class MineSubscribeAdater extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private List<LightAppBean> appBeans = new ArrayList<>();  //需要展示的列表
    /**
     * Appended after appBeans on each bind; matching entries are removed from this field itself,
     * so a removal carries over to later binds.
     */
    private List<LightAppBean> DefaultappBeans = new ArrayList<>(); //默认展示的列表

    private OnClickListener mListener;
    private Context context;
    private Activity activity;

    /**
     * One dot per pager page, rebuilt in refreshViews and shared with the page listener that
     * recolours them.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();


    public MineSubscribeAdater(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the given list reference rather than a copy; the rebind that notifyDataSetChanged
     * triggers is what redraws the pager.
     */
    public void setAppBeans(List<LightAppBean> appbeans) {
        this.appBeans = appbeans;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The whole section is a single row, so position is always 0 and onCreateViewHolder always
        // builds a FootHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof FootHolder){
                ((FootHolder) holder).refreshViews();
            }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_subscribe_viewpager, parent, false);
        return new FootHolder(itemView);
    }
    class FootHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_pager)
        ViewPager view_pager;
        @BindView(R.id.ll_point)
        LinearLayout ll_point;
        @BindView(R.id.nodata_tv)
        TextView nodata_tv;

        @BindView(R.id.more_rl)
        RelativeLayout more_rl;

        MineSubscribeViewpagerAdapter adapter;

        ViewPager.OnPageChangeListener pageChangeListener;

        public FootHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void refreshViews() {

            // Visibility depends only on appBeans: with a null or empty list the pager, dots and
            // more button hide and the empty text shows, even when defaults would still be
            // appended below.
            if((appBeans!=null&&appBeans.size()>0)){
                view_pager.setVisibility(View.VISIBLE);
                nodata_tv.setVisibility(View.GONE);
                more_rl.setVisibility(View.VISIBLE);
                ll_point.setVisibility(View.VISIBLE);
            }else{
                view_pager.setVisibility(View.GONE);
                nodata_tv.setVisibility(View.VISIBLE);
                more_rl.setVisibility(View.GONE);
                ll_point.setVisibility(View.GONE);
            }

            List<LightAppBean> AppListBeans = new ArrayList<>();
            AppListBeans.clear();

            // Only the first subscribed app's name is checked, e.g. if appBeans starts with
            // "News", a default named "News Daily" is dropped so it is not listed twice.
            if(appBeans != null && appBeans.size() != 0){
                AppListBeans.addAll(appBeans);
                for (int i = 0; i < DefaultappBeans.size(); i++) {
                    if(DefaultappBeans.get(i).getAppname().contains(appBeans.get(0).getAppname())){
                        DefaultappBeans.remove(i);
                    }
                }
            }
            AppListBeans.addAll(DefaultappBeans); //追加默认列表数据

            List<LightAppBean> datas = new ArrayList<>();

            // Capped at eight, two pages of four, e.g. 5 subscribed plus 6 defaults gives 11,
            // trimmed to the first 8, while 3 items pass through whole; subList returns a view
            // backed by AppListBeans.
            if(AppListBeans.size() >= 8){
                datas = AppListBeans.subList(0,8);
            }else{
                datas = AppListBeans;
            }
            
            // The pager spans the screen width minus 40dp and is a quarter as tall, one row of
            // four square cells, e.g. 1080px at density 3 gives 960 x 240 px.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F),(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F))/4);
            view_pager.setLayoutParams(linearParams);

            //设置ViewPager适配器
            adapter = new MineSubscribeViewpagerAdapter(datas,activity);
            // A new pager adapter is built on every bind, so the page count and the dots follow
            // the latest list.
            view_pager.setAdapter(adapter);

            // Each bind replaces the previous listener on the pager; it recolours
            // the dots in mIndicators.
            if (pageChangeListener != null) {
                view_pager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // position is the selected page index, so only the dot at that index gets the
                    // selected image.
                    for (int i = 0; i < mIndicators.size(); i++) {
                        mIndicators.get(i).setImageResource((i == position) ? R.drawable.mine_card_indicator_selected : R.drawable.mine_card_indicator_normal);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            view_pager.addOnPageChangeListener(pageChangeListener);

            // Clicks go straight to mListener, so setListener must have been called before the
            // user taps "more" or the empty text.
            more_rl.setOnClickListener(v -> mListener.onMoreClick());

            // Old dots are cleared first so repeated binds do not stack extra dots; the new count
            // equals adapter.getCount(), 1 or 2, with the first marked selected to match page 0.
            ll_point.removeAllViews();
            mIndicators.clear();
            // 设置指示器
            for (int i = 0; i < adapter.getCount(); i++) {
                ImageView imageView = new ImageView(context);
                // These padding values are raw pixels, not dp.
                imageView.setPadding(6, 0, 6, 0);
                imageView.setImageResource((i == 0) ? R.drawable.mine_card_indicator_selected : R.drawable.mine_card_indicator_normal);
                mIndicators.add(imageView);
                ll_point.addView(imageView);
            }

            nodata_tv.setOnClickListener(v -> mListener.onNoDataClick());

        }

    }

    /**
     * 监听点击更多和点击无数据提示
     */
    public interface OnClickListener {

        void onMoreClick();

        void onNoDataClick();
    }

    class NodateHolder   extends RecyclerView.ViewHolder{

        protected NodateHolder() {
            super(null);
        }

    }

}
