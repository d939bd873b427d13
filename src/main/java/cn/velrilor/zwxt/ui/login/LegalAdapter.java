/*
 * Supplies a two-entry login-method menu, each entry a map holding a code, a display name and an
 * icon resource id, which convert binds to the title and image of frame_item_menu. generateData
 * refills one shared list in place, and the isCode flag picks the second entry's text and icon.
 * setCode changes that flag and pushes the rebuilt list back into the adapter.
 */
package cn.velrilor.zwxt.ui.login;

import cn.velrilor.zwxt.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LegalAdapter extends BaseQuickAdapter<HashMap<String, Object>, BaseViewHolder> {
    private List<HashMap<String, Object>> mList = new ArrayList<>();

    private boolean isCode = false;

    public LegalAdapter() {
        super(R.layout.frame_item_menu);
        setNewData(generateData());
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item) {
        helper.setText(R.id.tvTitle, (String) item.get("name"));
        helper.setImageResource(R.id.imgMenu, (int) item.get("icon"));
    }

    public List<HashMap<String, Object>>  generateData() {
        mList.clear();
        HashMap<String, Object> menu = new HashMap<>();
        HashMap<String, Object> item = new HashMap<>();

        item.put("code", 1001);
        item.put("name", "电子营业执照认证");
        item.put("icon", R.mipmap.frame_yyzz);
        mList.add(item);

        item = new HashMap<>();
        item.put("code", 1002);
        // With isCode true the second entry offers password login, otherwise SMS verification
        // code; its code stays 1002 either way.
        item.put("name", isCode ? "密码登录" : "短信验证码");
        item.put("icon", isCode ? R.mipmap.frame_mima : R.mipmap.frame_duanxin);
        mList.add(item);
        return mList;
    }

    public void setCode(boolean code) {
        isCode = code;
        setNewData(generateData());
    }

    public boolean isCode() {
        return isCode;
    }
}
