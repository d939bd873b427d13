/*
 * Backs a single-choice list of two location options, each a map holding a numeric "code" and a
 * display "name", shown in the legal_item_group row layout. The constructor loads the rows once
 * from generateData. The stored position decides which row shows the checked icon, and setPosition
 * rebinds every row so the old check clears.
 */
package cn.velrilor.zwxt.ui.register.legal;

import android.widget.ImageView;

import cn.velrilor.zwxt.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LegalLocationAdapter extends BaseQuickAdapter<HashMap<String, Object>, BaseViewHolder> {
    private List<HashMap<String, Object>> mList = new ArrayList<>();
    /**
     * -1 means nothing is selected; layout positions start at 0, so no row matches and every row
     * shows the unchecked icon.
     */
    private int position = -1;

    public LegalLocationAdapter() {
        super(R.layout.legal_item_group);
        setNewData(generateData());
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item) {
        helper.setText(R.id.tvTitle,(String) item.get("name"));
        ImageView ivSelect = (ImageView) helper.getView(R.id.ivSelect);
        // The check compares layout position, not the item's code, so position 1 checks the second
        // row whatever its code (here 1002).
        ivSelect.setImageResource(helper.getLayoutPosition() == position ? R.mipmap.frame_check_group_f : R.mipmap.frame_check_group_n);
    }

    public List<HashMap<String, Object>> generateData() {
        // Clearing first keeps a repeated call from appending a second pair; the list returned is
        // this adapter's own mList field.
        mList.clear();
        HashMap<String, Object> data = new HashMap<>();
        data.put("code",1001);
        data.put("name","四川省");
        mList.add(data);
        HashMap<String, Object> data2 = new HashMap<>();
        data2.put("code",1002);
        data2.put("name","非四川省");
        mList.add(data2);
        return mList;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public int getPosition() {
        return position;
    }
}
