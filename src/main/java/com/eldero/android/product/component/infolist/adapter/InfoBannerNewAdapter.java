/*
 * Supplies one image carousel cell to a vlayout DelegateAdapter, choosing between a Banner widget
 * and an MZBannerView by the type string given at construction. updateBanners stores image URLs
 * and titles and triggers a rebind. On rebind, the chosen holder pushes either the URLs or, when
 * the stored save-flow preference is on, one placeholder drawable per URL into its carousel and
 * starts it. Taps on either carousel report the page position to the OnBannerClickListener if one
 * is set. The preference is read once in the constructor, so a change needs a new adapter.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.Config;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.common.BannerImageLoader;
import com.eldero.android.product.widget.mzbanner.MZBannerView;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class InfoBannerNewAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private OnBannerClickListener mListener;
    /**
     * Returned unchanged from onCreateLayoutHelper, so the caller decides how this cell is placed.
     */
    private LayoutHelper mLayoutHelper;
    private List<String> imageUrls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Scratch list of drawable ids shared by both holder kinds; each save-flow bind clears and
     * refills it, so it holds only the latest bind's placeholders.
     */
    private List<Integer> defaultImgs = new ArrayList<>();
    /**
     * View type values returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private final int NORMAL_TYPE = 0;//普通的 banner
    private final int MZ_TYPE = 1;//MZ 样式 banner
    /**
     * Read from SpUtils with false as the default; true makes the holders show placeholders
     * instead of downloaded images.
     */
    private Boolean issaveflowopen;
    /**
     * Only "8" selects the MZ layout; "7", null and any other string give the normal Banner.
     */
    private String type;

    public InfoBannerNewAdapter(LayoutHelper mLayoutHelper,String type) {
        this.mLayoutHelper = mLayoutHelper;
        issaveflowopen = SpUtils.getInstance().getBoolean("issetting_saveflowopen",false);
        this.type = type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public void setBannerClickListener(OnBannerClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Keeps the caller's lists by reference and rebinds the single cell. In save-flow mode
     * bindData calls images.size(), so images must be non-null; before the first call both lists
     * are empty ArrayLists.
     */
    public void updateBanners(List<String> images,List<String> titles){
        this.imageUrls = images;
        this.titles = titles;
        notifyDataSetChanged();
    }

    /**
     * Always one cell, the carousel itself; the number of pages lives inside the carousel widget.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if("7".equals(type)){
            return NORMAL_TYPE;
        }else if("8".equals(type)){
            return MZ_TYPE;
        }else{
            return NORMAL_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BannerHolder){
            ((BannerHolder)holder).bindData(imageUrls,titles);
        }else if(holder instanceof BannerMzHolder){
            ((BannerMzHolder)holder).bindData(imageUrls,titles);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == NORMAL_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_item_banner,parent,false);
            return new BannerHolder(view);
        }else if(viewType == MZ_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_item_banner_mz,parent,false);
            return new BannerMzHolder(view);
        }
        // A viewType matching neither constant falls through to the normal layout, like
        // getItemViewType's default branch.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_item_banner,parent,false);
        return new BannerHolder(view);
    }

    /**
     * Holder for the normal Banner carousel: it is configured once in the constructor and its
     * pages are reloaded on every bind.
     */
    class BannerHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_banner) Banner banner;

        public BannerHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
            int width = ScreenUtils.getScreenWidth();
            // Height is half the screen width, a 2:1 box; a 1080 px wide screen gives 540 px.
            int bannerHeight = width / 2;
            banner.getLayoutParams().height = bannerHeight;
            //设置banner样式
            banner.setBannerStyle(5);
            //设置图片加载器
            banner.setImageLoader(new BannerImageLoader());
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置banner自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(AppConfig.splashDelayMillis);
            //设置指示器位置
            banner.setIndicatorGravity(7);
        }

        public void bindData(List<String> images,List<String> titles){
            if(!issaveflowopen){//显示banner图
                banner.setImages(images);
            }else {
                // One placeholder per URL keeps the page count equal to images.size(), so click
                // positions still line up with the caller's list; e.g. 3 URLs give 3 copies of the
                // same drawable.
                defaultImgs.clear();
                for(int i=0;i<images.size();i++){
                    defaultImgs.add(R.drawable.general_default_imagebg2_1);
                }
                banner.setImages(defaultImgs);
            }
            banner.setBannerTitles(titles);
            // start runs after the images and titles are set, so the carousel starts with the new
            // data.
            banner.start();
            // The listener is replaced on each bind and reads mListener at tap time, so a listener
            // set after binding still receives taps.
            banner.setOnBannerListener(position -> {
                if(mListener != null){
                    mListener.OnBannerClick(position);
                }
            });

        }
    }

    /**
     * Holder for the MZBannerView carousel; the titles passed to its bindData are not shown.
     */
    class BannerMzHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_banner) MZBannerView banner;

        public BannerMzHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The width is the screen width minus 60 dp, and the height is half of that; with a
            // 1080 px screen and dp2px(60) = 180, the height is 450.
            int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60);
            int bannerHeight = width / 2;
            banner.getLayoutParams().height = bannerHeight;
            banner.setIndicatorVisible(false);//设置指示器是否可见
        }

        public void bindData(List<String> images,List<String> titles){
            if(!issaveflowopen){//显示banner图
                // The factory lambda gives each page its own BannerViewHolder.
                banner.setPages(images, () -> new BannerViewHolder());
            }else {
                defaultImgs.clear();
                for(int i=0;i<images.size();i++){
                    defaultImgs.add(R.drawable.general_default_imagebg2_1);
                }
                Config.log(new Object[]{"="+defaultImgs.size()});
                banner.setPages(defaultImgs, () -> new BannerViewHolder());
            }
            banner.start();
        }
    }

    /**
     * Builds one MZ page: an ImageView from banner_item, loaded through Glide from either a
     * drawable id or a URL.
     */
    class BannerViewHolder implements MZViewHolder<Object> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item,null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, final int position, Object data) {
            // The position is captured at each bind, so a reused page view reports the position it
            // was last bound to.
            mImageView.setOnClickListener(view -> {
                if(mListener != null){
                    mListener.OnBannerClick(position);
                }
            });
            // Center-crop runs first, then 20 px rounded corners, so the corners are cut from the
            // cropped image; DATA keeps the fetched source data in the disk cache.
            RequestOptions options = new RequestOptions()
                    .transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(20)))
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            // Integer data comes from save-flow mode's placeholder ids; anything else is cast to
            // String, so pages must be Integers or Strings.
            if(data instanceof Integer){
                RequestBuilder<Drawable> builder = Glide.with(context).load((Integer)data);
                builder.apply(options).transition(new DrawableTransitionOptions().crossFade(400)).into(mImageView);
            }else {
                RequestBuilder<Drawable> builder = Glide.with(context).load((String)data);
                builder.apply(options).transition(new DrawableTransitionOptions().crossFade(400)).into(mImageView);
            }
        }
    }

    /**
     * Callback for page taps; position is the page index in the list handed to the carousel.
     */
    public interface OnBannerClickListener{
        void OnBannerClick(int position);
    }
}
