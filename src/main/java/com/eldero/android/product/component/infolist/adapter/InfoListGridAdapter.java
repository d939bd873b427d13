/*
 * Shows InfoBean items as grid cells, each with a title and a circle-cropped image.
 * BaseDelegateAdapter asks getLayoutId for the layout and createViewHolder for a GridHolder. Each
 * bind takes the first comma-separated image URL. loadImage then loads it through ImageLoader2, or
 * sets a fixed placeholder when the save-flow preference read at construction is on.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.b.BaseViewHolder;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseDelegateAdapter;
import com.eldero.android.product.component.infolist.InfoBean;

public class InfoListGridAdapter extends BaseDelegateAdapter<InfoBean> {
    private boolean issaveflowopen;

    public InfoListGridAdapter(LayoutHelper mHelper) {
        super(mHelper);
        issaveflowopen = SpUtils.getInstance().getBoolean("issetting_saveflowopen",false);
    }

    /**
     * With the preference off, the same drawable is used both as placeholder and as error image.
     */
    private void loadImage(ImageView view, String url){
        if(!issaveflowopen){
            ImageLoader2.Builder builder = new ImageLoader2.Builder();
            builder.setImageView(view);
            builder.setUrl(url);
            builder.circleCrop();
            builder.setPlaceholder(R.drawable.general_default_imagebg3_2);
            builder.setErrorRes(R.drawable.general_default_imagebg3_2);
            builder.load();
        }else {
            view.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same layout.
        return R.layout.infolist_grid_item;
    }

    @Override
    public BaseViewHolder<InfoBean> createViewHolder(View view, int viewType) {
        return new GridHolder(view);
    }

    class GridHolder extends BaseViewHolder<InfoBean> {
        @BindView(R.id.grid_item_title) TextView titleTv;
        @BindView(R.id.grid_item_image) ImageView mImageView;

        public GridHolder(View itemView) {
            super(itemView);
            // The image height is two thirds of half the width left after 34 dp; a 1080 px screen
            // with dp2px(34) = 102 gives a width of 489 and a height of 326.
            int imgW = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34))/2;
            mImageView.getLayoutParams().height = imgW * 2/3;
        }

        @Override
        public void bindData(InfoBean infoBean, int position) {
            titleTv.setText(infoBean.getInfotitle());
            String img = infoBean.getImageurl();
            String imageUrl = "";
            // Only the part before the first comma is used, so "a.jpg,b.jpg" becomes "a.jpg"; a
            // value StringUtils.isEmpty reports as empty leaves imageUrl as "".
            if(!StringUtils.isEmpty(img)){
                if(img.contains(",")){
                    String[] arr = img.split(",");
                    img = arr[0];
                }
                imageUrl = img;
            }
            loadImage(mImageView,imageUrl);
        }
    }
}
