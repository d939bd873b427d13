/*
 * Builds a fixed four-item login-method menu for a BaseQuickAdapter, each item being a map with
 * "code", "name" and "icon" keys. convert binds name and icon to the item layout. setCode flips
 * the third item between a password entry and an SMS-code entry by rebuilding the same list and
 * handing it back through setNewData.
 */
package cn.velrilor.zwxt.ui.login;

import cn.velrilor.zwxt.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonAdapter extends BaseQuickAdapter<HashMap<String, Object>, BaseViewHolder> {
    /**
     * The same list instance is refilled by every generateData call and returned to the adapter.
     */
    private List<HashMap<String, Object>> mList = new ArrayList<>();
    private boolean isCode = false;

    public PersonAdapter() {
        super(R.layout.frame_item_menu);
        setNewData(generateData());
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item) {
        helper.setText(R.id.tvTitle, (String) item.get("name"));
        // The cast to int works because each item stores its icon as an int resource id.
        helper.setImageResource(R.id.imgMenu, (int) item.get("icon"));
    }

    /**
     * 初始化菜单信息
     */
    public List<HashMap<String, Object>> generateData() {
        // Clearing first keeps the list at four entries across repeated calls instead of appending
        // duplicates.
        mList.clear();
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("code", 1001);
        item.put("name", "支付宝帐号");
        item.put("icon", R.mipmap.frame_zhifubao);
        mList.add(item);
        item = new HashMap<String, Object>();
        item.put("code", 1002);
        item.put("name", "微信帐号");
        item.put("icon", R.mipmap.frame_weixin);
        mList.add(item);
        item = new HashMap<String, Object>();
        item.put("code", 1003);
        // With isCode true this item reads "密码登录" with the frame_mima icon; with false it reads
        // "短信验证码" with frame_duanxin.
        item.put("name", isCode ? "密码登录" : "短信验证码");
        item.put("icon", isCode ? R.mipmap.frame_mima : R.mipmap.frame_duanxin);
        mList.add(item);
        item = new HashMap<String, Object>();
        item.put("code", 1004);
        item.put("name", "人脸登录");
        item.put("icon", R.mipmap.frame_face);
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
