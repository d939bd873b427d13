/*
 * Shows one row in a vlayout list: either a no-data placeholder, or a ViewPager of up to eight
 * light apps with a row of dot indicators. setAppBeans swaps the list and calls
 * notifyDataSetChanged. getItemViewType then picks the layout, and onBindViewHolder calls
 * FootHolder.setupViewPager. That method merges the given apps with the defaults, builds a fresh
 * MineSubscribeViewpagerAdapter and rebuilds the dots. The dot views live in the outer adapter's
 * mIndicators: the dot-building loop fills it and the page-change listener reads it, so both must
 * match the current pager's pages.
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

public class MineHotAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    private Context context;
    private Activity activity;
    /**
     * Apps supplied through setAppBeans. It starts empty and may later be set to null, which both
     * getItemViewType and setupViewPager check for.
     */
    private List<LightAppBean> appBeans = new ArrayList<>();
    /**
     * One dot per page of the current pager, with dot i belonging to page i. It is cleared and
     * refilled on every setupViewPager.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();
    /**
     * Fallback apps placed after the given ones. Entries removed in setupViewPager are removed
     * from this list itself, so they stay gone on later binds.
     */
    private List<LightAppBean> DefaultappBeans = new ArrayList<>();
    // Small view types: vlayout packs a row's type with its adapter index into one int.
    private static final int TYPE_NODATA = 0;
    private static final int TYPE_PAGER = 1;

    /**
     * The context is used to create the dot ImageViews, and the activity is handed to the page
     * adapter.
     */
    public MineHotAdapter(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * Keeps the given list reference as is, then asks for a rebind, so the view type is worked out
     * again from the new data.
     */
    public void setAppBeans(List<LightAppBean> appBeans){
        this.appBeans = appBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row. Which layout it uses is decided in getItemViewType.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Because && binds tighter than ||, this means "given apps non-empty, or defaults
        // non-empty". For example, a null appBeans with three defaults still gives TYPE_PAGER.
        if(appBeans != null && appBeans.size() > 0 || (DefaultappBeans != null && DefaultappBeans.size() > 0)){
            return TYPE_PAGER;
        }
        return TYPE_NODATA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind. The pager holder is rebuilt from scratch on
        // every bind.
        if(holder instanceof FootHolder){
            FootHolder hotHolder = (FootHolder)holder;
            hotHolder.setupViewPager();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        // The pager layout is used if either the given apps or the defaults are non-empty. The
        // choice comes from the view type, so a data change switches the layout.
        if(viewType == TYPE_PAGER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_hot_viewpager, parent, false);
            return new FootHolder(view);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_hot_nodata, parent, false);
            return new NodateHolder(view);
        }

    }

    class NodateHolder extends RecyclerView.ViewHolder {
        public NodateHolder(View view) {
            super(view);
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_pager)
        ViewPager view_pager;
        @BindView(R.id.ll_point)
        LinearLayout ll_point;
        /**
         * Replaced by a new instance on every setup. Its getCount decides how many dots are
         * created.
         */
        MineSubscribeViewpagerAdapter adapter;

        public FootHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setupViewPager(){
            List<LightAppBean> appBeans1 = new ArrayList<>();
            appBeans1.clear();
            if (appBeans!= null &&  appBeans.size() != 0) {
                appBeans1.addAll(appBeans);
                // Drops each default whose name contains the first given app's name, so that app
                // is not shown twice. For example, a first app "Bus" removes a default named "Bus
                // card".
                for (int j = 0; j < DefaultappBeans.size(); j++){
                    if (DefaultappBeans.get(j).getAppname().contains(appBeans.get(0).getAppname()))
                        DefaultappBeans.remove(j);
                }
            }
            // Given apps come first and defaults after them, so the cap below keeps the given apps
            // first.
            appBeans1.addAll(DefaultappBeans);
            List<LightAppBean> appBeans2 = null;
            // Caps the pager at eight entries. With 3 given apps and 7 defaults (10 in total), all
            // 3 given apps and the first 5 defaults are kept. subList is a view of appBeans1, not
            // a copy.
            if (appBeans1.size() >= 8){
                appBeans2 = appBeans1.subList(0,8);
            }else {
                appBeans2= appBeans1;
            }

            // The width is the screen width minus 40dp, and the height is a quarter of that width.
            // On a 1080px screen where 40dp comes to 120px, this gives 960 by 240.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F),(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F))/4);
            view_pager.setLayoutParams(params);

            adapter = new MineSubscribeViewpagerAdapter(appBeans2, activity);
            view_pager.setAdapter(adapter);

            // The previous bind's listener is dropped so only one recolours the dots.
            view_pager.clearOnPageChangeListeners();
            view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Gives the selected drawable to the dot at the selected index and the normal
                    // drawable to all others. This relies on mIndicators holding exactly one dot
                    // per page, in page order.
                    for (int i = 0; i < mIndicators.size(); i++) {
                        ImageView imageView = mIndicators.get(i);
                        if (i == position) {
                            imageView.setImageResource(R.drawable.mine_card_indicator_selected);
                        } else {
                            imageView.setImageResource(R.drawable.mine_card_indicator_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Old dots are removed before new ones are added, so the dot count equals
            // adapter.getCount() after each bind. The first dot starts out selected.
            ll_point.removeAllViews();
            mIndicators.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                ImageView iv = new ImageView(context);
                // Padding is in raw pixels (6px on each side), not dp.
                iv.setPadding(6, 0, 6, 0);
                if (i == 0) {
                    iv.setImageResource(R.drawable.mine_card_indicator_selected);
                } else {
                    iv.setImageResource(R.drawable.mine_card_indicator_normal);
                }
                // 缓存指示器
                mIndicators.add(iv);
                ll_point.addView(iv);
            }

        }

    }
}
