/*
 * Supplies four fixed feedback phrases and draws the one at selectPosition as selected.
 */
package cn.velrilor.zwxt.ui.feedback;

import android.widget.TextView;

import cn.velrilor.zwxt.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> mList;

    /**
     * -1 matches no layout position, so no row starts selected.
     */
    private int selectPosition = -1;

    public FeedBackAdapter() {
        super(R.layout.item_feed_back);

        mList = new ArrayList<>();
        mList.add("好用");
        mList.add("需要的内容找不到");
        mList.add("很卡");
        mList.add("不知道怎么用");
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
        tvTitle.setText(item);
        // Each bound row compares its own position, so after a redraw at most one row is selected.
        tvTitle.setSelected(helper.getLayoutPosition() == selectPosition);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Every row is redrawn, because the row that was selected before must also be cleared.
        notifyDataSetChanged();
    }
}
