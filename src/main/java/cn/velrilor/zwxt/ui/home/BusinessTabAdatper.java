/*
 * Binds each business config item to an item_business_tab row, showing only its name in the title
 * view; it differs from the list adapter only in its row layout.
 */
package cn.velrilor.zwxt.ui.home;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CarouselAddConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BusinessTabAdatper extends BaseQuickAdapter<CarouselAddConfigBean.ItemsBean, BaseViewHolder> {
    public BusinessTabAdatper() {
        super(R.layout.item_business_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarouselAddConfigBean.ItemsBean item) {
        helper.setText(R.id.tvTitle, item.getName());
    }
}
