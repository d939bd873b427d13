/*
 * Lays out InfoBean items two per row in an android.widget.BaseAdapter. setData and appendData
 * hand the flat list to buildRows, which groups it into pairs stored in newlist; getCount, getItem
 * and getView then work on those pairs, not on single items. getView reuses or inflates
 * infolist_item_twopic, sizes both images, fills the left half from the first item, and either
 * fills or hides the right half. The save-flow preference is read again in every getView, and
 * loadImage depends on that read having happened first.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.common.ViewUtils;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.ArrayList;
import java.util.List;

public class InfoListTwoAdapter extends BaseAdapter{
    /**
     * The flat list last given to setData, held by reference; appendData adds into this same list
     * object.
     */
    private List<InfoBean> refreshList;
    /**
     * Rows of one or two items, rebuilt as a whole by buildRows; it starts empty, so getCount is 0
     * before setData.
     */
    private List<ArrayList<InfoBean>> newlist = new ArrayList<>();
    private Activity activity;
    /**
     * Boxed Boolean that stays null until the first getView, so loadImage must run only after
     * getView has read it.
     */
    private Boolean issaveflowopen;

    public InfoListTwoAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Null or "" gives ""; otherwise the text before the first comma, e.g. "x.jpg,y.jpg" gives
     * "x.jpg".
     */
    private String getFirstImageUrl(String imageUrl){
        if(imageUrl == null || "".equals(imageUrl)){
            imageUrl="";
        }else {
            if(imageUrl.contains(",")){
                String[] arr = imageUrl.split(",");
                imageUrl = arr[0];
            }
        }
        return imageUrl;
    }

    private void loadImage(ImageView mImageView, String imageUrl){
        if(!issaveflowopen){
            ImageLoader2.Builder builder = new ImageLoader2.Builder();
            builder.setImageView(mImageView);
            builder.setUrl(imageUrl);
            builder.setPlaceholder(R.drawable.general_default_imagebg3_2);
            builder.setErrorRes(R.drawable.general_default_imagebg3_2);
            builder.load();
        }else {
            mImageView.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }

    /**
     * Pairs items in order, and an odd count leaves the last row with one item. With 5 items,
     * count = 5/2 + 1 = 3 rows: [0,1], [2,3], [4]. With 4 items there are 2 full rows, and with 0
     * items there are none.
     */
    private void buildRows(List<InfoBean> list){
        List<ArrayList<InfoBean>> collect = new ArrayList<>();
        int count;//要展示的行数
        if(list.size() % 2 ==0){
            count = list.size() / 2;
            for(int i=0;i<count;i++){
                ArrayList<InfoBean> arr = new ArrayList<>();
                arr.add(list.get(i*2));
                arr.add(list.get(i*2 + 1));
                collect.add(arr);
            }
        }else {
            count = list.size() / 2 + 1;
            for(int i=0;i<count;i++){
                ArrayList<InfoBean> arr = new ArrayList<>();
                if(i == count -1){
                    arr.add(list.get(i*2));
                }else {
                    arr.add(list.get(i*2));
                    arr.add(list.get(i*2 + 1));
                }
                collect.add(arr);
            }
        }
        // Replaces the reference instead of editing the old list, so getView always sees a
        // complete set of rows.
        newlist = collect;
    }

    public List<InfoBean> getRefreshList(){
        return refreshList;
    }

    /**
     * Must follow setData, since it calls addAll on refreshList; all rows are rebuilt, not just
     * the new tail.
     */
    public void appendData(List<InfoBean> datas){
        refreshList.addAll(datas);
        buildRows(refreshList);
        notifyDataSetChanged();
    }

    public void setData(List<InfoBean> list){
        refreshList = list;
        buildRows(refreshList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newlist.size();
    }

    @Override
    public Object getItem(int i) {
        return newlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Read again for each row, so a changed preference shows on rows drawn afterwards.
        issaveflowopen = SpUtils.getInstance().getBoolean("issetting_saveflowopen",false);
        ArrayList<InfoBean> arrayList = newlist.get(i);
        if(view == null){
            view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic,viewGroup,false);
        }
        LinearLayout leftLinear = (LinearLayout) ViewUtils.findCachedView(view,R.id.left_linear);//左侧整体布局
        LinearLayout rightLinear = (LinearLayout) ViewUtils.findCachedView(view,R.id.right_linear);//右侧整体布局
        ImageView leftImage = (ImageView) ViewUtils.findCachedView(view,R.id.left_imageView);//左侧图片
        ImageView rightImage = (ImageView) ViewUtils.findCachedView(view,R.id.right_imageView);//右侧图片
        TextView leftTv = (TextView) ViewUtils.findCachedView(view,R.id.left_tv);//左侧标题
        TextView rightTv = (TextView) ViewUtils.findCachedView(view,R.id.right_tv);//右侧标题
        // Each image gets half the width left after 40 dp, at 3:2; a 1080 px screen with dp2px(40)
        // = 120 gives 480 by 320.
        int imgw = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40))/2;
        int imgh = imgw * 2/3;
        // One LayoutParams object is shared by both images, so they always have the same size.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgw,imgh);
        leftImage.setLayoutParams(layoutParams);
        rightImage.setLayoutParams(layoutParams);

        // buildRows gives every row at least one item, so get(0) is always the left cell.
        InfoBean infoBean1=arrayList.get(0);
        final String infoTitle1 = infoBean1.getInfotitle();
        String img = infoBean1.getImageurl();
        String imageUrl1 = getFirstImageUrl(img);
        leftTv.setText(infoTitle1);
        loadImage(leftImage,imageUrl1);
        if(arrayList.size() == 1) {
            // INVISIBLE keeps the right half's space, so a lone left cell keeps the same width as
            // in full rows.
            rightLinear.setVisibility(View.INVISIBLE);
        } else if(arrayList.size()==2){
            rightLinear.setVisibility(View.VISIBLE);
            InfoBean infoBean2=arrayList.get(1);
            String infoTitle2 = infoBean2.getInfotitle();
            String img2 = infoBean2.getImageurl();
            String imageUrl2 = getFirstImageUrl(img2);
            rightTv.setText(infoTitle2);
            loadImage(rightImage,imageUrl2);
            rightLinear.setOnClickListener(view1 -> ClickUtils.isFastDoubleClick());
        }
        // The left listener is set again on every getView, so a reused row view carries the
        // current row's listener.
        leftLinear.setOnClickListener(view2 -> ClickUtils.isFastDoubleClick());
        return view;
    }
}
