/*
 * Binds hot-service rows to item_work, showing each event name on a background taken from a fixed
 * set of four shapes.
 */
package cn.velrilor.zwxt.ui.work;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.HotServiceListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PersonalWorkAdapter extends BaseQuickAdapter<HotServiceListBean, BaseViewHolder> {
    private int[] bg = new int[]{R.drawable.shape_work_01, R.drawable.shape_work_02, R.drawable.shape_work_03, R.drawable.shape_work_04};

    public PersonalWorkAdapter() {
        super(R.layout.item_work);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotServiceListBean item) {
        helper.setText(R.id.tvTitle, item.getEventName());
        // Positions 0 to 3 each pick their own shape, e.g. position 2 gets shape_work_03; from
        // position 4 on every row falls back to bg[0], which also keeps the index inside the
        // four-element array.
        if (helper.getLayoutPosition() < 4) {
            helper.setBackgroundRes(R.id.tvTitle, bg[helper.getLayoutPosition()]);
        } else {
            helper.setBackgroundRes(R.id.tvTitle, bg[0]);
        }
    }
}
