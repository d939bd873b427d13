/*
 * Binds each business config item to an item_business_list row, showing only its name in the title
 * view; the data is whatever list the caller sets.
 */
package cn.velrilor.zwxt.ui.home;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CarouselAddConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BusinessListAdatper extends BaseQuickAdapter<CarouselAddConfigBean.ItemsBean, BaseViewHolder> {

    public BusinessListAdatper() {
        super(R.layout.item_business_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarouselAddConfigBean.ItemsBean item) {
        helper.setText(R.id.tvTitle, item.getName());
    }
}
