/*
 * Shows one card in a vlayout list: a bold title, a "more" link, and an auto-playing MZBannerView
 * carousel of InfoBean images with a row of dot indicators. setCardData stores the items and their
 * ResourceBean, then calls notifyDataSetChanged. bindCards rebuilds one dot per item, hands the
 * list to the banner and starts it. A page-change listener, added once per holder, moves the
 * selected dot. Each BannerViewHolder page loads its image with Glide and reports taps to
 * onBannerClick, while the "more" link sends the ResourceBean to onResourceClick.
 */
package com.eldero.android.product.component.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.widget.mzbanner.MZBannerView;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TFMineCardAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * setCardData stores the caller's list reference as is.
     */
    private List<InfoBean> cardList = new ArrayList<>();
    private OnBannerClickListener mListener;

    /**
     * Cleared and refilled with one dot per card on every bindCards. The page listener reads this
     * field when it fires, so it works on the dots from the latest bind.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();
    /**
     * Handed back unchanged to onResourceClick when the "more" link is tapped.
     */
    private ResourceBean resourceBean;


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public void setOnBannerClickListener(OnBannerClickListener mListener) {
        this.mListener = mListener;
    }

    public void setCardData(List<InfoBean> list, ResourceBean bean) {
        cardList = list;
        this.resourceBean = bean;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The title, the carousel and the dots together form a single item.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CardHolder) holder).bindCards();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_card_item, parent,
                false);
        return new CardHolder(view);
    }

    class CardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_card)
        MZBannerView banner;

        @BindView(R.id.card_indicator_container)
        LinearLayout indicatorLl;
        @BindView(R.id.more_arraw_iv)
        TextView more_arraw_iv;
        @BindView(R.id.title_tv)
        TextView title_tv;
        private boolean pageListenerAdded;

        public CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            title_tv.getPaint().setFakeBoldText(true);
            // The height is a third of the screen width minus 45dp. For example, if
            // getScreenWidth() returns 1080 and dp2px(45.0F) returns 135, the height is 315.
            int bannerHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45.0F)) / 3;
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = bannerHeight;
            // The banner's built-in indicator is hidden because indicatorLl holds the custom dots.
            banner.setIndicatorVisible(false);
            banner.setDelayedTime(AppConfig.splashDelayMillis);
            banner.setPageMargins(0, DensityUtils.dp2px(30.0F));
            more_arraw_iv.setOnClickListener(v -> {
                // Returns early when ClickUtils.isFastClick() reports the tap as too quick.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // 发现数据源更多
                mListener.onResourceClick(resourceBean);
            });
        }

        public void bindCards() {
            // Old dots are removed from both the layout and mIndicators, so repeated binds don't
            // stack them.
            indicatorLl.removeAllViews();
            mIndicators.clear();
            for (int i = 0; i < cardList.size(); i++) {
                ImageView iv = new ImageView(banner.getContext());
                iv.setPadding(6, 0, 6, 0);
                // The first dot starts selected, matching page 0.
                if (i == 0) {
                    iv.setImageResource(R.drawable.mine_card_indicator_selected);
                } else {
                    iv.setImageResource(R.drawable.mine_card_indicator_normal);
                }
                mIndicators.add(iv);
                indicatorLl.addView(iv);
            }
            banner.setPages(cardList, () -> new BannerViewHolder());
            // Started after setPages, so autoplay cycles through the pages just given.
            banner.start();
            // The flag stops a rebind from adding a second listener to the same banner. The one
            // listener still follows new data because it reads mIndicators when it fires.
            if (!pageListenerAdded) {
            pageListenerAdded = true;
            banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Dot i is marked selected only when i equals the position. A position with no
                    // matching dot leaves every dot in the normal state.
                    int selectItem = position;
                    for (int i = 0; i < mIndicators.size(); i++) {
                        if (i == selectItem) {
                            mIndicators.get(i).setImageResource(R.drawable.mine_card_indicator_selected);
                        } else {
                            mIndicators.get(i).setImageResource(R.drawable.mine_card_indicator_normal);
                        }

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            }

        }

    }

    public interface OnBannerClickListener {
        void onResourceClick(ResourceBean bean);

        void onBannerClick(InfoBean bean, int position);
    }

    /**
     * createView keeps the image in a field so onBind can bind into it. The supplier given to
     * setPages creates a new instance each time.
     */
    class BannerViewHolder implements MZViewHolder<Object> {
        private ImageView img_card_bg;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.tf_mine_card_image_item, null);
            img_card_bg = view.findViewById(R.id.img_card_bg);
            return view;
        }

        @Override
        public void onBind(final Context context, final int position, final Object data) {
            // The cast relies on the banner pages coming from cardList, whose items are InfoBean.
            final InfoBean bean = (InfoBean) data;
            // The click handler captures this bean and position, so binding the holder to another
            // page replaces the handler.
            img_card_bg.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onBannerClick(bean, position);
                }
            });
            // 绑定数据
            RequestOptions options = new RequestOptions()
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            boolean isNull = StringUtils.isNull(bean.getImageurl());
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(bean.getImageurl());
            requestBuilder.apply(options);
            requestBuilder.transition((isNull ? new DrawableTransitionOptions() : new DrawableTransitionOptions()).crossFade(400));
            requestBuilder.into(img_card_bg);
        }
    }

}
