/*
 * Binds index convenience entries to item_convenient_tab rows. The short name fills the title
 * view, and the big icon image is loaded into the menu ImageView through GlideLoadr.loaderTabMenu
 * using the adapter's context.
 */
package cn.velrilor.zwxt.ui.home;

import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CarouselAddConfigBean;
import cn.velrilor.zwxt.loader.GlideLoadr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConvenientTabAdapter extends BaseQuickAdapter<CarouselAddConfigBean.IndexConvenientBean, BaseViewHolder> {

    public ConvenientTabAdapter() {
        super(R.layout.item_convenient_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarouselAddConfigBean.IndexConvenientBean item) {
        helper.setText(R.id.tvTitle, item.getShortName());
        ImageView imageView = helper.getView(R.id.imgMenu);
        GlideLoadr.loaderTabMenu(mContext, item.getBigIconImage(), imageView);
    }
}
