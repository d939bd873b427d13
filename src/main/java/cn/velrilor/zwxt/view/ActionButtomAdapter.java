/*
 * List adapter for bottom-sheet rows that shows each entry's title in the entry's own colour.
 */
package cn.velrilor.zwxt.view;

import android.graphics.Color;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.ButtomSheetEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ActionButtomAdapter extends BaseQuickAdapter<ButtomSheetEntity,BaseViewHolder> {
    public ActionButtomAdapter() {
            super(R.layout.item_buttom_sheet);
    }
    @Override
    protected void convert(BaseViewHolder helper, ButtomSheetEntity item) {
        helper.setText(R.id.tvTitle,item.getTitle());
        // The colour string goes through Color.parseColor, so it must be in a form that method
        // accepts, such as "#RRGGBB".
        helper.setTextColor(R.id.tvTitle, Color.parseColor(item.getColor()));
        // Hides the divider only on the last row, so there is no trailing line.
        helper.getView(R.id.inLine).setVisibility(helper.getLayoutPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }
}
