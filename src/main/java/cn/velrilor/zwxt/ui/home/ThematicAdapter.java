/*
 * Binds special convenience entries to item_thematic_tab rows. The name and description remark
 * fill two text views, and the icon image is loaded into the menu ImageView through
 * GlideLoadr.loaderMenu using the adapter's context.
 */
package cn.velrilor.zwxt.ui.home;

import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CarouselAddConfigBean;
import cn.velrilor.zwxt.loader.GlideLoadr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ThematicAdapter extends BaseQuickAdapter<CarouselAddConfigBean.SpecialConvenientBean, BaseViewHolder> {

    public ThematicAdapter() {
        super(R.layout.item_thematic_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarouselAddConfigBean.SpecialConvenientBean item) {
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvDescriptionRemark, item.getDescriptionRemark());
        ImageView imageView = helper.getView(R.id.imgMenu);
        GlideLoadr.loaderMenu(mContext, item.getIconImage(), imageView);
    }
}
