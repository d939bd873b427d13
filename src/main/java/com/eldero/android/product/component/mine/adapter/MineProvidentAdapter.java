/*
 * Shows one vlayout cell with three tappable tiles and the recent month count under each. Taps are
 * forwarded to an optional OnItemClickListener. setCounts and setLogin only store their values and
 * call notifyDataSetChanged. The rebind that follows runs refreshCounts, which reads the stored
 * strings and the login flag at that moment.
 */
package com.eldero.android.product.component.mine.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;

/**
 * 公积金、社保、纳税cell
 */
public class MineProvidentAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null. Each tile checks it at click time, so taps made before setItemClickListener do
     * nothing.
     */
    private OnItemClickListener mListener;
    /**
     * Joined straight into the label text. A null or empty count leaves that label unchanged.
     */
    private String gjjCount, sbCount, nsCount;
    /**
     * False by default, so the labels stay blank until setLogin(true) is called.
     */
    private boolean isLogin;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item section with an 8dp top margin that separates it from the section above.
        MarginLayoutHelper helper = new SingleLayoutHelper();
        helper.setMarginTop(DensityUtils.dp2px(8.0F));
        return helper;
    }

    public void setItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    //点击
    public interface OnItemClickListener {
        void onProvidentClick();

        void onSocialSecurityClick();

        void onTaxClick();
    }

    /**
     * All three counts are replaced together. Pass the old value for any count that should stay
     * the same.
     */
    public void setCounts(String gjjCount, String sbCount, String nsCount) {
        this.gjjCount = gjjCount;
        this.sbCount = sbCount;
        this.nsCount = nsCount;
        notifyDataSetChanged();
    }

    public void setLogin(boolean login) {
        isLogin = login;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This cast holds because onCreateViewHolder returns only MyHolder instances.
        MyHolder myHolder = (MyHolder) holder;
        myHolder.refreshCounts();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_provident_item, parent, false);

        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itme_provident_ll)
        LinearLayout providentLl;
        @BindView(R.id.item_provident_money_tv)
        TextView providentMoneyTv;
        @BindView(R.id.itme_social_security_ll)
        LinearLayout socialSecurityLl;
        @BindView(R.id.item_social_security_mouth_tv)
        TextView socialSecurityMouthTv;
        @BindView(R.id.itme_tax_ll)
        LinearLayout taxLl;
        @BindView(R.id.item_tax_mouth_tv)
        TextView taxMouthTv;

        public MyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Listeners are attached once per holder, not on each bind. Because they read
            // mListener when clicked, a later setItemClickListener takes effect without a rebind.
            providentLl.setOnClickListener(view1 -> {
                if (mListener != null)
                    mListener.onProvidentClick();
            });
            socialSecurityLl.setOnClickListener(view12 -> {
                if (mListener != null)
                    mListener.onSocialSecurityClick();
            });
            taxLl.setOnClickListener(view13 -> {
                if (mListener != null)
                    mListener.onTaxClick();
            });
        }

        @SuppressLint("SetTextI18n")
        public void refreshCounts() {
            // When logged in, each non-empty count is written as "最近应缴N月"; for example, gjjCount
            // "3" gives "最近应缴3月". An empty count keeps whatever text the view already shows.
            if (isLogin) {
                if (!StringUtils.isEmpty(gjjCount)) {
                    providentMoneyTv.setText("最近应缴" + gjjCount + "月");
                }
                if (!StringUtils.isEmpty(sbCount)) {
                    socialSecurityMouthTv.setText("最近应缴" + sbCount + "月");
                }
                if (!StringUtils.isEmpty(nsCount)) {
                    taxMouthTv.setText("最近应缴" + nsCount + "月");
                }
            } else {
                // When logged out, all three labels are cleared. The stored counts are kept, so
                // setLogin(true) shows them again.
                providentMoneyTv.setText("");
                socialSecurityMouthTv.setText("");
                taxMouthTv.setText("");
            }
        }
    }
}
