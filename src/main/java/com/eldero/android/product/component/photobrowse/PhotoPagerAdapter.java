/*
 * Supplies ViewPager pages that each show one picture URL in a zoomable PhotoView. Each page is
 * created on demand and loaded asynchronously through ImageLoader2. An optional tap listener is
 * set on the PhotoView of every page created after setTapListener is called. The page count always
 * equals the list size.
 */
package com.eldero.android.product.component.photobrowse;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.widget.photoview.PhotoView;
import com.eldero.android.product.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before setPicList is called.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private PhotoViewAttacher.OnPhotoTapListener mTapListener;

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setTapListener(PhotoViewAttacher.OnPhotoTapListener tapListener) {
        this.mTapListener = tapListener;
    }

    /**
     * Stores the given list reference itself. Later changes the caller makes to that list need
     * another notifyDataSetChanged to show up.
     */
    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the view itself, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the PhotoView as the page key.
        return view.equals(object); // 判断当前是否由对象生成视图
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        ImageLoader2.Builder builder = new ImageLoader2.Builder();
        builder.setImageView(photoView);
        builder.setUrl(picList.get(position));
        builder.load();
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pages built before setTapListener was called keep no listener, so set it before the
        // pager first lays out its pages.
        if (mTapListener != null) {
            photoView.setOnPhotoTapListener(mTapListener);
        }
        return photoView;
    }
}
