/*
 * Binds each subscription to one row of item_mine_collection, showing its title, area name, and
 * subscription date formatted by DateFormatUtils.getDateString.
 */
package cn.velrilor.zwxt.ui.collection;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.ColletListBean;
import cn.velrilor.zwxt.utils.DateFormatUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MineCollectionAdapter extends BaseQuickAdapter<ColletListBean, BaseViewHolder> {

    public MineCollectionAdapter() {
        super(R.layout.item_mine_collection);
    }

    /**
     * Only the date is converted; the title and area name are shown as received.
     */
    @Override
    protected void convert(BaseViewHolder helper, ColletListBean bean) {
        helper.setText(R.id.tvTitle, bean.getCollectTitle());
        helper.setText(R.id.tvAreaName, bean.getAreaName());
        helper.setText(R.id.tvCollectDate, DateFormatUtils.getDateString(bean.getCollectDate()));
    }
}
