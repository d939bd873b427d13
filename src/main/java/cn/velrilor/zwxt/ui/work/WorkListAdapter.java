/*
 * Binds each HotServiceListBean to an item_work_list row, showing only its event name as the
 * title.
 */
package cn.velrilor.zwxt.ui.work;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.HotServiceListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkListAdapter extends BaseQuickAdapter<HotServiceListBean, BaseViewHolder> {
    public WorkListAdapter() {
        super(R.layout.item_work_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotServiceListBean item) {
        // Newlines are removed so a multi-line event name shows as a single line.
        helper .setText(R.id.tvTitle, item.getEventName().replaceAll("\n",""));
    }
}
