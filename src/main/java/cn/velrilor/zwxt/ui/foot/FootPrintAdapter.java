/*
 * Binds each track list entry to an item_foot_print row, putting its title, category and date into
 * three text views.
 */
package cn.velrilor.zwxt.ui.foot;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.TrackBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FootPrintAdapter extends BaseQuickAdapter<TrackBean.ListBean, BaseViewHolder> {

    public FootPrintAdapter() {
        super(R.layout.item_foot_print);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackBean.ListBean item) {
        helper.setText(R.id.tvTitle, item.getTrackTitle());
        helper.setText(R.id.tvCategory, item.getTrackCategory());
        helper.setText(R.id.tvTrackDate, item.getTrackDate());
    }
}
