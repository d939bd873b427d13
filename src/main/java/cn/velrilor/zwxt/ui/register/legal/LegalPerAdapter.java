/*
 * Backs a single-choice list of three category options, each a map with a "code" from 1001 to 1003
 * and a display "name", shown in the legal_item_group row layout. The constructor loads the rows
 * once from generateData. The position starts at -1, meaning none chosen, and convert checks the
 * row whose layout position equals it. setPosition stores a new choice and rebinds every row, and
 * the hosting screen reads getPosition to pick which form to show.
 */
package cn.velrilor.zwxt.ui.register.legal;

import android.widget.ImageView;

import cn.velrilor.zwxt.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LegalPerAdapter extends BaseQuickAdapter<HashMap<String, Object>, BaseViewHolder> {
    private List<HashMap<String, Object>> mList = new ArrayList<>();
    /**
     * -1 is the unselected state that LegalRegisterActivity tests for before showing any form.
     */
    private int position = -1;

    public LegalPerAdapter() {
        super(R.layout.legal_item_group);
        setNewData(generateData());
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item) {
        helper.setText(R.id.tvTitle,(String) item.get("name"));
        ImageView ivSelect = (ImageView) helper.getView(R.id.ivSelect);
        ivSelect.setImageResource(helper.getLayoutPosition() == position ? R.mipmap.frame_check_group_f : R.mipmap.frame_check_group_n);
    }

    public List<HashMap<String, Object>> generateData() {
        // Clearing the field list before refilling it stops a second call from leaving six entries
        // instead of three.
        mList.clear();
        HashMap<String, Object> data = new HashMap<>();
        data.put("code",1001);
        data.put("name","中国大陆");
        mList.add(data);

        HashMap<String, Object> data2 = new HashMap<>();
        data2.put("code",1002);
        data2.put("name","港澳台");
        mList.add(data2);

        HashMap<String, Object> data3 = new HashMap<>();
        data3.put("code",1003);
        data3.put("name","海外");
        mList.add(data3);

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
