/*
 * Supplies the rows of the share sheet. Each row is a map holding a numeric code, a display name,
 * an icon resource and, for third-party platforms, a JShare platform name. The constructor loads
 * the rows from generateData, and convert binds each map's icon and name into the item layout.
 * ShareActionSheet shares through JShare when a row has a platformName and otherwise acts on its
 * code.
 */
package cn.velrilor.zwxt.share;

import cn.velrilor.zwxt.R;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ShareActionAdapter extends BaseQuickAdapter<LinkedHashMap<String, Object>, BaseViewHolder> {

    /**
     * Reused by every generateData call, which clears it and fills it again.
     */
    private List<LinkedHashMap<String, Object>> mList = new ArrayList<>();


    public ShareActionAdapter() {
        super(R.layout.item_share_action);
        setNewData(generateData());
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkedHashMap<String, Object> item) {
        // Rows built by generateData always put an Integer resource id under icon and a String
        // under name, so these casts hold for them.
        helper.setImageResource(R.id.imgMenu, (Integer) item.get("icon"));
        helper.setText(R.id.tvTitle, item.get("name").toString());
    }

    /**
     * Rows appear in the order they are added, and each LinkedHashMap keeps its keys in insertion
     * order.
     */
    public List<LinkedHashMap<String, Object>> generateData() {
        //生成的数据
        mList.clear();
        LinkedHashMap<String, Object> obj = new LinkedHashMap<>();
        LinkedHashMap<String,Object> item = new LinkedHashMap<>();
        item.put("code", 1001);
        item.put("name", "微信");
        item.put("platformName", Wechat.Name);
        item.put("icon", R.mipmap.res_share_01);
        mList.add(item);

        item = new LinkedHashMap<>();
        item.put("code", 1002);
        item.put("name", "微信朋友圈");
        item.put("platformName", WechatMoments.Name);
        item.put("icon", R.mipmap.res_share_02);
        mList.add(item);

        item = new LinkedHashMap<>();
        item.put("code", 1003);
        item.put("name", "QQ");
        item.put("platformName", QQ.Name);
        item.put("icon", R.mipmap.res_share_03);
        mList.add(item);

        item = new LinkedHashMap<>();
        item.put("code", 1004);
        item.put("name", "QQ空间");
        item.put("platformName", QZone.Name);
        item.put("icon", R.mipmap.res_share_04);
        mList.add(item);

        item = new LinkedHashMap();
        item.put("code", 1005);
        item.put("name", "新浪微博");
        item.put("platformName", SinaWeibo.Name);
        item.put("icon", R.mipmap.res_share_05);


        // Rows from here on carry no platformName, so ShareActionSheet handles them by code
        // instead of handing them to JShare.
        item = new LinkedHashMap<>();
        item.put("code", 1006);
        item.put("name", "短信");
        item.put("icon", R.mipmap.res_share_06);
        mList.add(item);

        item = new LinkedHashMap<>();
        item.put("code", 1007);
        item.put("name", "邮件");
        item.put("icon", R.mipmap.res_share_07);
        mList.add(item);

        item = new LinkedHashMap<>();
        item.put("code", 1008);
        item.put("name", "复制链接");
        item.put("icon", R.mipmap.res_share_08);
        mList.add(item);

        item = new LinkedHashMap<>();
        item.put("code", 1009);
        item.put("name", "二维码");
        item.put("icon", R.mipmap.res_share_09);
        mList.add(item);
        return mList;
    }

}
