/*
 * Binds each NationalityBean to an item_nationality row, showing the country and its code as one
 * line of text, for example country A with code B shows as "A-B".
 */
package cn.velrilor.zwxt.ui.auth.foreign;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.NationalityBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 国籍适配器
 *
 */

public class NationalityAdapter extends BaseQuickAdapter<NationalityBean, BaseViewHolder> {

    public NationalityAdapter() {
        super(R.layout.item_nationality);
    }

    @Override
    protected void convert(BaseViewHolder helper, NationalityBean item) {
        helper.setText(R.id.name, item.getCountry() + "-" + item.getCode());
    }
}
