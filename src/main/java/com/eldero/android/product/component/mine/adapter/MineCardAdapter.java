/*
 * Shows a single row in a vlayout DelegateAdapter list. The row holds a card carousel built from
 * cardList, a strip of dot indicators under it, and a "more" control. setCardList swaps the list
 * and forces a rebind, and each bind runs refreshIndicators to rebuild the dots and reset the
 * banner pages. The dot ImageViews live in the adapter-level mIndicators list, so the page-change
 * listener reads whatever dots the latest bind created. BannerViewHolder builds each page and
 * loads its background and icon through Glide, using a bundled resource id when the URL is empty.
 * Card taps and the more tap go to OnBannerClickListener.
 */
package com.eldero.android.product.component.mine.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.mine.MineCardEntity;
import com.eldero.android.product.widget.mzbanner.MZBannerView;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MineCardAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so a bind before setCardList shows the row with no dots and no pages
     * instead of failing.
     */
    private List<MineCardEntity> cardList = new ArrayList<>();
    private OnBannerClickListener mListener;
    /**
     * Shared between refreshIndicators, which rebuilds it, and the page listener, which recolors
     * its entries by page index.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single layout helper gives the one item a full-width slot, with an 8dp gap above it.
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginTop(DensityUtils.dp2px(8.0F));
        return layoutHelper;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener){
        this.mListener = listener;
    }

    public void setCardList(List<MineCardEntity> cardList) {
        // The list is kept by reference and must not be null, because refreshIndicators calls
        // size() on it during the rebind triggered next.
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The adapter always reports exactly one row, whatever the number of cards. An empty list
        // still shows the row with no dots.
        return 1;
    }

    /**
     * Every bind rebuilds the indicators and pages, so notifyDataSetChanged from setCardList is
     * enough to reload the carousel.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CardHolder)holder).refreshIndicators();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_card_item, parent, false);
        return new CardHolder(inflate);
    }

    class CardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_card)
        MZBannerView banner;
        @BindView(R.id.card_indicator_container)
        LinearLayout indicatorLl;
        @BindView(R.id.more_arraw_iv)
        TextView more_arraw_iv;
        private boolean pageListenerAdded;

        public CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView);
            // banner
            int mScreenWidth = ScreenUtils.getScreenWidth();
            // Each card is the screen width minus 45dp, and the banner is one third of that tall.
            // For example, a 1080px screen at density 3 gives 1080 − 135 = 945, so the height is
            // 315px.
            int mItemWidth = (int) (mScreenWidth - DensityUtils.dp2px(45.0F));
            int mItemHeight = (int) (mItemWidth / 3);
            banner.getLayoutParams().height = mItemHeight;
            // 不显示内部指示器
            banner.setIndicatorVisible(false);
            // 设置轮播时间间隔
            banner.setDelayedTime(AppConfig.splashDelayMillis);
            banner.setPageMargins(0, DensityUtils.dp2px(30.0F));
            //更多
            more_arraw_iv.setOnClickListener(v -> {
                // Rapid repeat taps are dropped. mListener is not null-checked here, so it must be
                // set before the more view can be tapped.
                if (ClickUtils.isFastClick()){
                    return;
                }
                mListener.onMoreClick();
            });
        }

        public void refreshIndicators(){
            // Clearing both the container and the list stops repeated binds from stacking
            // duplicate dots.
            indicatorLl.removeAllViews();
            mIndicators.clear();
            for(int i = 0; i < cardList.size(); i++){
                ImageView img = new ImageView(banner.getContext());
                // The padding is in raw pixels, not dp.
                img.setPadding(6, 0, 6, 0);
                // The first dot starts selected, on the assumption that the restarted banner shows
                // page 0.
                img.setImageResource(i == 0 ? R.drawable.mine_card_indicator_selected :
                        R.drawable.mine_card_indicator_normal);
                mIndicators.add(img);
                indicatorLl.addView(img);
            }
            // BannerViewHolder::new is used as the factory, so each page gets its own holder
            // instance.
            banner.setPages(cardList, BannerViewHolder::new);
            banner.start();
            // refreshIndicators runs on every bind, so this flag makes sure the holder registers
            // only one listener. A second listener would recolor the same dots again on each page
            // change.
            if (!pageListenerAdded) {
            pageListenerAdded = true;
            banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The page position is used directly as the dot index. With three cards,
                    // selecting page 1 marks dot 1 as selected and dots 0 and 2 as normal.
                    for(int i = 0; i < mIndicators.size(); i++){
                        mIndicators.get(i).setImageResource(i == position ? R.drawable.mine_card_indicator_selected :
                                R.drawable.mine_card_indicator_normal);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            }
        }
    }

    /**
     * Binds one card page. createView must run before onBind, because the latter
     * uses the views it looks up.
     */
    class BannerViewHolder implements MZViewHolder<Object> {
        private ImageView img_card_bg;
        private ImageView img_card_ic;
        private TextView txt_card_dept;
        private TextView txt_card_name;
        private TextView txt_card_acts;
        private TextView txt_card_isrele;
        @Override
        public View createView(Context context) {
            View mineBannerView = LayoutInflater.from(context).inflate(R.layout.mine_card_image_item, null);
            img_card_bg = (ImageView) mineBannerView.findViewById(R.id.img_card_bg);
            img_card_ic = (ImageView) mineBannerView.findViewById(R.id.img_card_ic);
            txt_card_dept = (TextView) mineBannerView.findViewById(R.id.txt_card_dept);
            txt_card_name = (TextView) mineBannerView.findViewById(R.id.txt_card_name);
            txt_card_acts = (TextView) mineBannerView.findViewById(R.id.txt_card_acts);
            txt_card_isrele = (TextView) mineBannerView.findViewById(R.id.txt_card_isrele);
            return mineBannerView;
        }

        @Override
        public void onBind(Context context, int position, Object data) {
            MineCardEntity bean = (MineCardEntity) data;
            // The tap reports the position this page was bound with and is ignored while no
            // listener is set.
            img_card_bg.setOnClickListener(v -> {
                if (mListener != null){
                    mListener.OnBannerClick(position);
                }
            });
            // 加载背景图片
            RequestOptions options = new RequestOptions()
                    .transform(new com.bumptech.glide.load.MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            // An empty background URL falls back to the card's bundled background resource id.
            if (StringUtils.isEmpty(bean.getCardBgImgUrl())){
                com.bumptech.glide.Glide.with(context).load(bean.getCardBgImgId()).apply(options).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(400)).into(img_card_bg);
            }else {
                com.bumptech.glide.Glide.with(context).load(bean.getCardBgImgUrl()).apply(options).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(400)).into(img_card_bg);
            }

            // 加载图标
            RequestOptions options_ic = new RequestOptions()
                    .transform(new com.bumptech.glide.load.MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                    .placeholder(R.drawable.lightapp_placeholder_icon)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            // The icon follows the same rule: it loads the resource id when the icon URL is empty
            // and the URL otherwise.
            if (StringUtils.isEmpty(bean.getCardImgUrl())){
                com.bumptech.glide.Glide.with(context).load(bean.getCardImgId()).apply(options_ic).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(400)).into(img_card_ic);
            }else {
                com.bumptech.glide.Glide.with(context).load(bean.getCardImgUrl()).apply(options_ic).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(400)).into(img_card_ic);
            }

            // 赋值文本
            txt_card_dept.setText(bean.getCardDeptName());
            txt_card_name.setText(bean.getCardName());

            // Each action is prefixed with a dot and followed by three spaces, then only the outer
            // whitespace is trimmed. For example, ["A","B"] becomes ".A   .B   " and is shown as
            // ".A   .B". An empty list shows an empty string.
            String acts = "";
            for (String act : bean.getCardActs()) {
                acts = acts + "." + act +"   ";
            }
            txt_card_acts.setText(acts.trim());

            // Picks the "linked" or "not linked" label from the card's isRele flag.
            if (bean.isRele()){
                txt_card_isrele.setText("已关联");
            }else {
                txt_card_isrele.setText("未关联");
            }
        }
    }

    /**
     * OnBannerClick receives the page position given to onBind. onMoreClick fires from the more
     * view after the fast-click check.
     */
    public interface OnBannerClickListener{
        void OnBannerClick(int position);
        void onMoreClick();
    }

}
