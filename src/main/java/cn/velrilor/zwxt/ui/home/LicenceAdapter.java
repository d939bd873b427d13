/*
 * Binds electronic licence entries to layout_item_licence cards, showing the icon, licence mark,
 * name and short name. The card's width and margins depend on how many entries the adapter holds.
 */
package cn.velrilor.zwxt.ui.home;

import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CarouselAddConfigBean;
import cn.velrilor.zwxt.loader.GlideLoadr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class LicenceAdapter extends BaseQuickAdapter<CarouselAddConfigBean.ElectronicLicenseListBean, BaseViewHolder> {

    public LicenceAdapter() {
        super(R.layout.layout_item_licence);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarouselAddConfigBean.ElectronicLicenseListBean item) {
        FrameLayout llItemView = helper.getView(R.id.llItemView);
        ImageView ivIcon = helper.getView(R.id.ivIcon);

        // The count is of all data, not of visible rows. A lone card fills the width with 10dp
        // margins on both sides. With two or more cards, each wraps its content with a 10dp left
        // and 15dp right margin, so the cards sit apart when placed side by side.
        if (getData().size() == 1) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(PtrLocalDisplay.dp2px(10), 0, PtrLocalDisplay.dp2px(10), 0);
            llItemView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(PtrLocalDisplay.dp2px(10), 0, PtrLocalDisplay.dp2px(15), 0);
            llItemView.setLayoutParams(layoutParams);
        }

        GlideLoadr.loaderIcon(mContext, item.getSmartIconImage(), ivIcon);
        helper.setText(R.id.tvAction, item.getLicenseMark());
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvDes, item.getShortName());

        // Taps on tvAction go to the adapter's item-child click listener, not the item click
        // listener.
        helper.addOnClickListener(R.id.tvAction);
    }
}
