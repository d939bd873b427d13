/*
 * Supplies light app items to a vlayout section laid out by the LayoutHelper given at
 * construction. The adapter's type string chooses one layout for all items: "1" gives the
 * two-column cell, "2" the four-column cell, and any other value falls back to two-column.
 * onCreateViewHolder inflates that layout and wraps it in the matching holder. onBindViewHolder
 * fills the holder and routes clicks to the optional listener. The two-column holder also shows or
 * hides its divider lines from its position and the item count.
 */
package com.eldero.android.product.component.lightapp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.List;

public class LightAppAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mLayoutHelper;
    private List<LightAppBean> mInfos = new ArrayList<>();
    /**
     * Read by getItemViewType: "1" gives TWO_TYPE, "2" gives FOUR_TYPE, and anything else gives
     * TWO_TYPE.
     */
    private String type;
    private final int TWO_TYPE = 0;
    private final int FOUR_TYPE = 1;
    private OnItemClickListener mOnItemClickListener = null;

    public static interface OnItemClickListener {
        public void onItemClick(LightAppBean lightAppBean, int postion);
    }

    public LightAppAdapter(LayoutHelper layoutHelper, String type) {
        mLayoutHelper = layoutHelper;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TwoGridHolder) {
            TwoGridHolder twoGridHolder = (TwoGridHolder) holder;
            twoGridHolder.bind(mInfos.get(position), position);
        } else if (holder instanceof FourGridHolder) {
            FourGridHolder fourGridHolder = (FourGridHolder) holder;
            fourGridHolder.bind(mInfos.get(position), position);
        }
        // The click uses the position from bind time and does nothing when there is no listener or
        // the list is empty.
        holder.itemView.setOnClickListener(v -> {
            if (null != mOnItemClickListener && mInfos.size() > 0) {
                mOnItemClickListener.onItemClick(mInfos.get(position), position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout for the view type, then wraps it in the holder for the same type.
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false), viewType);
    }

    class TwoGridHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lightapp_item_title)
        TextView titleTv;
        @BindView(R.id.lightapp_item_image)
        ImageView mImageView;
        @BindView(R.id.right_line)
        View rightLine;
        @BindView(R.id.top_line)
        View topLine;
        @BindView(R.id.bottom_line)
        View bottomLine;

        public TwoGridHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(LightAppBean lightAppBean, int position) {
            titleTv.setText(lightAppBean.getAppname());
            String imgUrl = lightAppBean.getIconpath();
            //首图
            ImageLoader2.Builder loader2builder = new ImageLoader2.Builder();
            loader2builder.setUrl(imgUrl);
            loader2builder.setImageView(mImageView);
            loader2builder.setPlaceholder(R.drawable.lightapp_placeholder_icon);
            loader2builder.setErrorRes(R.drawable.lightapp_placeholder_icon);
            loader2builder.setCrossFade(false);
            loader2builder.load();
            // The first row has top lines. Position 0 is indented 12dp from the left and position
            // 1 is indented 12dp from the right.
            if (position == 0) {
                topLine.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) topLine.getLayoutParams()).setMargins(DensityUtils.dp2px(12f), 0, 0, 0);
            } else if (position == 1) {
                topLine.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) topLine.getLayoutParams()).setMargins(0, 0, DensityUtils.dp2px(12f), 0);
            } else {
                topLine.setVisibility(View.GONE);
            }
            // The last row loses its bottom line. With 6 items, positions 4 and 5 hide it; with 5
            // items, only position 4 does.
            if (getItemCount() % 2 == 0 ? position >= getItemCount() - 2 : position == getItemCount() - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
            // Even positions are the left column: they show the right divider and indent the
            // bottom line on the left, while odd positions do the opposite.
            if ((position % 2) == 0) {
                rightLine.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) bottomLine.getLayoutParams()).setMargins(DensityUtils.dp2px(12f), 0, 0, 0);
            } else {
                rightLine.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) bottomLine.getLayoutParams()).setMargins(0, 0, DensityUtils.dp2px(12f), 0);
            }
        }

    }

    class FourGridHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lightapp_item_title)
        TextView titleTv;
        @BindView(R.id.lightapp_item_image)
        ImageView mImageView;

        public FourGridHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bind(LightAppBean lightAppBean, int position) {
            titleTv.setText(lightAppBean.getAppname());
            String imgUrl = lightAppBean.getIconpath();
            //首图
            ImageLoader2.Builder loader2builder = new ImageLoader2.Builder();
            loader2builder.setUrl(imgUrl);
            loader2builder.setImageView(mImageView);
            loader2builder.setPlaceholder(R.drawable.lightapp_placeholder_icon);
            loader2builder.setErrorRes(R.drawable.lightapp_placeholder_icon);
            loader2builder.setCrossFade(false);
            loader2builder.load();
        }
    }

    /**
     * Unknown view types fall back to the two-column layout; createHolder must fall back the same
     * way so each layout gets a holder that matches.
     */
    public int getItemLayout(int viewType) {
        if (viewType == TWO_TYPE) {
            return R.layout.lightapp_two_item;
        } else if (viewType == FOUR_TYPE) {
            return R.layout.lightapp_four_item;
        }
        return R.layout.lightapp_two_item;
    }

    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        if (viewType == TWO_TYPE) {
            return new TwoGridHolder(view);
        } else if (viewType == FOUR_TYPE) {
            return new FourGridHolder(view);
        }
        return new TwoGridHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given at construction, which tells vlayout how to place this
        // adapter's items.
        return mLayoutHelper;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setInfos(List<LightAppBean> infos) {
        // Keeps the given list itself and redraws everything; a null list is allowed because
        // getItemCount treats it as empty.
        this.mInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null == mInfos) {
            return 0;
        }
        return mInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, chosen by the adapter's type and not by the
        // item.
        if ("1".equals(type)) {
            return TWO_TYPE;
        } else if ("2".equals(type)) {
            return FOUR_TYPE;
        }
        return TWO_TYPE;
    }


}
