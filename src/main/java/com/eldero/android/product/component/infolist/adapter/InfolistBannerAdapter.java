/*
 * Supplies banner pages for a ViewPager, each page an ImageView showing an InfoBean's image that
 * opens that item when tapped. With more than one item the count is Integer.MAX_VALUE and
 * positions wrap by modulo, so the pager can scroll on without end. Each page reads the
 * issetting_saveflowopen preference as it is built, which decides whether its image is loaded from
 * the URL.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ListIntentMethod;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.List;

public class InfolistBannerAdapter extends PagerAdapter {
    private Activity activity;
    private List<InfoBean> list;
    private Boolean issaveflowopen;

    public InfolistBannerAdapter(Activity activity, List<InfoBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Example: with 3 items the count is MAX_VALUE, and instantiateItem maps position 7 to
        // item 7 % 3 = 1; a null or empty list yields 0 pages.
        if (list != null && list.size()>1) {
            return Integer.MAX_VALUE;
        } else if(list != null && list.size()==1) {
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping old
        // views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Read on every instantiation so a changed setting applies to newly built pages; the
        // default false means images load.
        issaveflowopen = SpUtils.getInstance().getBoolean("issetting_saveflowopen",false);
        InfoBean infoBean = list.get(position % list.size());
        ImageView mImageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.general_imageview,container,false);
        String img = infoBean.getImageurl();
        String imageUrl = img;
        // Only the first of comma-separated URLs is used, then "_middle" becomes "_big":
        // "a_middle.jpg,b.jpg" gives "a_big.jpg".
        if(img.contains(",")){
            String [] arr = img.split(",");
            imageUrl = arr[0];
        }
        imageUrl = imageUrl.replaceAll("_middle","_big");
        if(!issaveflowopen){
            ImageLoader2.Builder builder = new ImageLoader2.Builder();
            builder.setImageView(mImageView);
            builder.setUrl(imageUrl);
            builder.setPlaceholder(R.drawable.general_default_imagebg2_1);
            builder.setErrorRes(R.drawable.general_default_imagebg2_1);
            builder.setCrossFade(false);
            builder.load();
        }else {
            // With the preference on, no URL is loaded and only the default drawable shows.
            mImageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }
        mImageView.setOnClickListener(view1 -> {
            if(!ClickUtils.isFastDoubleClick()){
                ListIntentMethod.openInfo(activity,infoBean,"");
            }
        });
        // The returned view is the key that isViewFromObject compares and destroyItem removes.
        container.addView(mImageView);
        return mImageView;
    }
}
