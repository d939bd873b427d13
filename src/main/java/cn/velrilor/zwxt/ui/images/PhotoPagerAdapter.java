/*
 * Supplies the gallery pager with one zoomable page per PhotoInfos entry. For each page it
 * inflates a layout, starts a Glide bitmap load of the entry's path into the PhotoView, and
 * attaches the page to the container. The Glide listener shows the page's error image on failure
 * and hides it on success. The inflated root view doubles as the page key: isViewFromObject
 * matches on it and destroyItem removes it. Reporting POSITION_NONE makes every page rebuild on
 * notifyDataSetChanged.
 */
package cn.velrilor.zwxt.ui.images;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.PhotoInfos;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<PhotoInfos> paths;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Reassigned on each loader call, so it holds only the most recent page's error view. The
     * listener reads the captured parameter instead, so each page toggles its own error view.
     */
    private ImageView ivImgError;

    public PhotoPagerAdapter(Context context, List<PhotoInfos> paths) {
        this.mContext = context;
        this.paths = paths;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added explicitly below. The returned view is the object
        // the pager later passes to isViewFromObject and destroyItem.
        View view = mLayoutInflater.inflate(R.layout.item_preview, container, false);
        PhotoView ivPager = (PhotoView) view.findViewById(R.id.ivPager);
        ImageView ivError = (ImageView) view.findViewById(R.id.ivError);
        PhotoInfos photoInfos = paths.get(position);
        loader(mContext,photoInfos.getPath(),ivPager,ivError);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // The page count tracks the list directly, so changing the list needs notifyDataSetChanged
        // to keep the pager consistent.
        return paths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 加载大图
     *
     * @param context   图片上下文
     * @param imgUrl    图片地址
     * @param imageView 要加载的view
     */
    public void loader(Context context, String imgUrl, ImageView imageView,ImageView ivImgError) {
        // The context must be an Activity, or the cast throws. Loading is skipped once the
        // activity is finishing, which leaves that page on its layout defaults.
        if (context == null || ((Activity)context).isFinishing()) { return; }
        this.ivImgError = ivImgError;
        // Loads at original size with no downsampling, in ARGB_8888, and with disk caching off, so
        // each page creation fetches the image again. The default image covers both the loading
        // and the failed state.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image).error(R.drawable.default_image)
                .format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).asBitmap()
                .load(imgUrl).apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        ivImgError.setVisibility(View.VISIBLE);
                        // Returning false lets Glide go on and apply the error drawable to the
                        // PhotoView.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        ivImgError.setVisibility(View.GONE);
                        // Returning false lets Glide set the bitmap into the target itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        //表示每次notifyDataSetChanged的时候都会重新加载Item数据
        return POSITION_NONE;
    }
}
