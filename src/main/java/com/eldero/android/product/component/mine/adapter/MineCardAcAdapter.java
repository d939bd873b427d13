/*
 * Renders each MineCardEntity from the list given at construction as a list row showing a rounded
 * background image, a rounded icon, department and card names, a dot-prefixed line of card acts,
 * and a two-state label chosen by isRele(). getView inflates a row only when no recycled view is
 * supplied. It caches that row's child views in a ViewHolder stored as the view's tag, then
 * rebinds every field on each call. Each image is loaded from its remote URL when one is set, and
 * otherwise from a local resource id.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.mine.MineCardEntity;

import java.util.ArrayList;
import java.util.List;

public class MineCardAcAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list. getCount, getItem and
     * getView all read it by position, so positions must stay below its size.
     */
    private List<MineCardEntity> cardList = new ArrayList<>();
    private Activity activity;

    public MineCardAcAdapter(Activity activity,List<MineCardEntity> cardList) {
        this.activity = activity;
        this.cardList = cardList;
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MineCardEntity bean = cardList.get(position);
        // Inflation and view lookup happen only for a new row; a recycled convertView already
        // carries its holder as its tag.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.mine_card_ac_item, parent,false);
            holder.img_card_bg = (ImageView) convertView.findViewById(R.id.img_card_bg);
            holder.img_card_ic = (ImageView) convertView.findViewById(R.id.img_card_ic);
            holder.txt_card_dept = (TextView) convertView.findViewById(R.id.txt_card_dept);
            holder.txt_card_name = (TextView) convertView.findViewById(R.id.txt_card_name);
            holder.txt_card_acts = (TextView) convertView.findViewById(R.id.txt_card_acts);
            holder.txt_card_isrele = (TextView) convertView.findViewById(R.id.txt_card_isrele);
            // The row height is a third of the screen width, so a 1080 px screen gives 360 px
            // rows. It is set once, at creation, on the layout params that inflating against
            // parent produced.
            int mScreenWidth = ScreenUtils.getScreenWidth();
            int mItemHeight = mScreenWidth / 3;
            convertView.getLayoutParams().height = mItemHeight;
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 加载背景图片
        RequestOptions options = new RequestOptions()
                .transform(new com.bumptech.glide.load.MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                .placeholder(R.drawable.general_default_imagebg2_1)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // An empty background URL falls back to the bundled image id. Both paths share the rounded
        // center-crop options, the placeholder and a 400 ms cross-fade.
        if (StringUtils.isEmpty(bean.getCardBgImgUrl())){
            com.bumptech.glide.Glide.with(activity).load(bean.getCardBgImgId()).apply(options).transition(new DrawableTransitionOptions().crossFade(400)).into(holder.img_card_bg);
        }else {
            com.bumptech.glide.Glide.with(activity).load(bean.getCardBgImgUrl()).apply(options).transition(new DrawableTransitionOptions().crossFade(400)).into(holder.img_card_bg);
        }

        // 加载图标
        RequestOptions options_ic = new RequestOptions()
                .transform(new com.bumptech.glide.load.MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                .placeholder(R.drawable.lightapp_placeholder_icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // The icon follows the same rule: URL when present, otherwise the local image id, with its
        // own placeholder.
        if (StringUtils.isEmpty(bean.getCardImgUrl())){
            com.bumptech.glide.Glide.with(activity).load(bean.getCardImgId()).apply(options_ic).transition(new DrawableTransitionOptions().crossFade(400)).into(holder.img_card_ic);
        }else {
            com.bumptech.glide.Glide.with(activity).load(bean.getCardImgUrl()).apply(options_ic).transition(new DrawableTransitionOptions().crossFade(400)).into(holder.img_card_ic);
        }

        // 赋值文本
        holder.txt_card_dept.setText(bean.getCardDeptName());
        holder.txt_card_name.setText(bean.getCardName());

        // Each act gets a leading "." and three trailing spaces, and trim drops only the final
        // spaces, so ["A","B"] becomes ".A   .B" and an empty list gives "".
        String acts = "";
        for (String act : bean.getCardActs()) {
            acts = acts + "." + act +"   ";
        }
        holder.txt_card_acts.setText(acts.trim());

        // One of two fixed labels is shown depending on isRele().
        if (bean.isRele()){
            holder.txt_card_isrele.setText("已关联");
        }else {
            holder.txt_card_isrele.setText("未关联");
        }

        return convertView;
    }

    /**
     * Holds the six child views looked up once per inflated row, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        private ImageView img_card_bg;
        private ImageView img_card_ic;
        private TextView txt_card_dept;
        private TextView txt_card_name;
        private TextView txt_card_acts;
        private TextView txt_card_isrele;
    }
}
