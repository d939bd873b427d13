/*
 * Shows each area of the full list as one row containing only its area name.
 */
package cn.velrilor.zwxt.ui.area;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.AreaCodeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AreaCodeAdapter extends BaseQuickAdapter<AreaCodeBean, BaseViewHolder> {

    public AreaCodeAdapter() {
        super(R.layout.item_area_code_tv);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaCodeBean item) {
        helper.setText(R.id.tvName,item.getAreaName());
    }
}
