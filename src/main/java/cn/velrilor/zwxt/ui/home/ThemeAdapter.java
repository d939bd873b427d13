/*
 * Binds theme convenience entries to loayout_item_theme rows that show only an image. Each item's
 * icon image is loaded into themeImage through GlideLoadr.loaderMenu, the same loader
 * ThematicAdapter uses.
 */
package cn.velrilor.zwxt.ui.home;

import android.widget.ImageView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CarouselAddConfigBean;
import cn.velrilor.zwxt.loader.GlideLoadr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ThemeAdapter extends BaseQuickAdapter<CarouselAddConfigBean.ThemeConvenientBean, BaseViewHolder> {

    public ThemeAdapter() {
        super(R.layout.loayout_item_theme);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarouselAddConfigBean.ThemeConvenientBean item) {
        ImageView imageView = helper.getView(R.id.themeImage);
        GlideLoadr.loaderMenu(mContext, item.getIconImage(), imageView);
    }
}
