/*
 * Adapts a list of InfoBean items into card rows for a list view, picking one of four row layouts
 * per item. getItemViewType decides the layout from whether the item and the one before it carry
 * an info id and whether it has an image URL. It also refreshes the save-flow setting into a
 * shared field, and loadImage reads that field later in the same getView call. getView inflates or
 * reuses the matching layout, formats the time, and fills in text and images.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.DateUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.common.ViewUtils;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter {

    /**
     * These four constants are the view type values. They must stay in the range 0 to 3, below the
     * count that getViewTypeCount returns.
     */
    private final int listtypetop = 0;//列表上
    private final int listtypeleftpic = 1;//列表左图
    private final int listtypeleftnopic = 2;//列表左
    private final int listtypecolumn = 3;//栏目
    private List<InfoBean> list = new ArrayList<>();
    private Activity activity;

    /**
     * Filled once by initWindowMetrics when the adapter is built.
     */
    double density;
    int windowWidth;
    int windowHeight;
    /**
     * Set from preferences on every getItemViewType call and read by loadImage, so it holds the
     * latest value before any image loads.
     */
    private Boolean issaveflowopen;

    public CardListAdapter(Activity activity) {
        this.activity = activity;
        initWindowMetrics();
    }


    public List<InfoBean> getList() {
        return list;
    }

    /**
     * Keeps the given list itself rather than a copy, then asks the view to redraw all rows.
     */
    public void setList(List<InfoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are only stable while the list order stays the same.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Read here, not once at construction, so a change to the save-flow setting takes effect
        // on the next row drawn.
        issaveflowopen = SpUtils.getInstance().getBoolean("issetting_saveflowopen", false);
        String imageurl = list.get(position).getImageurl();
        String infoId = list.get(position).getInfoId();
        if (infoId != null && !"".equals(infoId)) {
            if (position > 0) {
                String preInfoId = list.get(position - 1).getInfoId();
                if (preInfoId != null && !"".equals(preInfoId)) {
                    if (StringUtils.isEmpty(imageurl)) {
                        return listtypeleftnopic;
                    } else {
                        return listtypeleftpic;
                    }
                } else {
                    return listtypetop;
                }
            } else {
                return listtypeleftpic;
            }
        } else {
            return listtypecolumn;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, so the list only
        // hands back recycled views of the same type.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoBean obj = list.get(position);
        String imageurl = obj.getImageurl();   //图片路径
        String time = obj.getTime(); //时间
        String infotitle = obj.getInfotitle(); //标题
        String source = obj.getSource();    //来源
        //获取当前item布局类型
        int type = getItemViewType(position);
        switch (type) {
            case listtypetop:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_top, null);
                }
                ImageView card_item_image = (ImageView) ViewUtils.findCachedView(convertView, R.id.card_item_image);
                TextView card_item_title = (TextView) ViewUtils.findCachedView(convertView, R.id.card_item_title);
                TextView card_item_time = (TextView) ViewUtils.findCachedView(convertView, R.id.card_item_time);
                RelativeLayout card_bottom_r1 = (RelativeLayout) ViewUtils.findCachedView(convertView, R.id.card_bottom_r1);
                if (null != time && !"".equals(time)) {
                    // The stored time must be numeric text: Long.parseLong throws
                    // NumberFormatException on anything else. An empty or null time is shown as it
                    // is.
                    time = DateUtils.formatTime(Long.parseLong(time));
                }
                // A URL list like "a.jpg,b.jpg" is cut down to its first entry, "a.jpg".
                if (imageurl != null && imageurl.contains(",")) {
                    imageurl = imageurl.split(",")[0];
                }

                card_item_title.setText(infotitle);
                card_item_time.setText(time);

                loadImage(card_item_image, imageurl);
                break;
            case listtypeleftpic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_leftpic, null);
                }
                ImageView infolist_item_image = (ImageView) ViewUtils.findCachedView(convertView, R.id.card_infolist_item_image);
                TextView infolist_item_title = (TextView) ViewUtils.findCachedView(convertView, R.id.card_infolist_item_title);
                TextView infolist_item_time = (TextView) ViewUtils.findCachedView(convertView, R.id.card_infolist_item_time);
                TextView infolist_item_source = (TextView) ViewUtils.findCachedView(convertView, R.id.card_infolist_item_source);
                if (null != time && !"".equals(time)) {
                    time = DateUtils.formatTime(Long.parseLong(time));
                }
                if (imageurl != null && imageurl.contains(",")) {
                    imageurl = imageurl.split(",")[0];
                }

                infolist_item_title.setText(infotitle);
                infolist_item_time.setText(time);
                infolist_item_source.setText(source);

                loadImage(infolist_item_image, imageurl);
                break;
            case listtypeleftnopic:
                // This branch loads no image, so the layout has no image view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_nopic, null);
                }
                TextView no_pic_item_title = (TextView) ViewUtils.findCachedView(convertView, R.id.card_infolist_item_title);
                TextView no_pic_item_time = (TextView) ViewUtils.findCachedView(convertView, R.id.card_infolist_item_time);
                TextView no_pic_item_source = (TextView) ViewUtils.findCachedView(convertView, R.id.card_infolist_item_source);
                if (null != time && !"".equals(time)) {
                    time = DateUtils.formatTime(Long.parseLong(time));
                }

                no_pic_item_title.setText(infotitle);
                no_pic_item_time.setText(time);
                no_pic_item_source.setText(source);
                break;
            case listtypecolumn://栏目

                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_column, null);
                }
                LinearLayout card_top_ll = (LinearLayout) ViewUtils.findCachedView(convertView, R.id.card_top_ll);
                TextView card_title = (TextView) ViewUtils.findCachedView(convertView, R.id.card_title);
                TextView card_time = (TextView) ViewUtils.findCachedView(convertView, R.id.card_time);

                if (null != time && !"".equals(time)) {
                    time = DateUtils.formatTime(Long.parseLong(time));
                }
                String infoType = obj.getInfoType();
                // Info type 0 shows the header bar, title and time. Type 1 shows the bar and time
                // but hides the title. Type 2 shows the bar and title with no time and returns
                // early. Type 3 hides the whole bar. Any other value leaves the recycled view
                // unchanged. Only types 0 and 1 reach the setText for time below.
                if ("0".equals(infoType)) {
                    card_top_ll.setVisibility(View.VISIBLE);
                    card_title.setVisibility(View.VISIBLE);
                    card_time.setVisibility(View.VISIBLE);
                    card_title.setText(obj.getResName());
                } else if ("1".equals(infoType)) {
                    card_top_ll.setVisibility(View.VISIBLE);
                    card_title.setVisibility(View.GONE);
                    card_time.setVisibility(View.VISIBLE);
                } else if ("2".equals(infoType)) {
                    card_top_ll.setVisibility(View.VISIBLE);
                    card_title.setVisibility(View.VISIBLE);
                    card_time.setVisibility(View.GONE);
                    card_title.setText(obj.getResName());
                    return convertView;
                } else if ("3".equals(infoType)) {
                    card_top_ll.setVisibility(View.GONE);
                    return convertView;
                } else {
                    return convertView;
                }
                card_time.setText(time);
                break;

        }
        return convertView;
    }

    private void loadImage(ImageView imageView, String imageurl) {
        // With save-flow off, the image is fetched from the URL and the default background is
        // shown while it loads and if it fails. With save-flow on, nothing is fetched and only the
        // default background is shown.
        if (!issaveflowopen) {
            ImageLoader2.Builder builder = new ImageLoader2.Builder();
            builder.setImageView(imageView);
            builder.setUrl(imageurl);
            builder.setPlaceholder(R.drawable.general_default_imagebg2_1);
            builder.setErrorRes(R.drawable.general_default_imagebg2_1);
            builder.load();
        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }
    }

    private void initWindowMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Turns dots per inch into a scale against the 160 dpi baseline. For example, 480 dpi
        // gives a density of 3.0.
        density = metrics.densityDpi / 160.0;
        windowHeight = metrics.heightPixels;
        windowWidth = metrics.widthPixels;
    }

}
