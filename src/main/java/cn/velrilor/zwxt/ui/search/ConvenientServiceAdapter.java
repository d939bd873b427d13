/*
 * RecyclerView adapter that renders each item's title as HTML into tvTitle. If present, the area
 * name is shown in blue brackets, followed by the item name with each occurrence of tip wrapped in
 * red. Calling setTip changes the highlight only for rows bound after the call.
 */
package cn.velrilor.zwxt.ui.search;

import android.text.Html;
import android.text.TextUtils;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.ThirdPartyAddrconfigListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConvenientServiceAdapter extends BaseQuickAdapter<ThirdPartyAddrconfigListBean, BaseViewHolder> {

    /**
     * With the default empty tip, replace inserts empty font tags between every character, which
     * render as nothing.
     */
    private String tip = "";

    public ConvenientServiceAdapter() {
        super(R.layout.item_handling_guide);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdPartyAddrconfigListBean item) {
        StringBuffer title = new StringBuffer();
        if (!TextUtils.isEmpty(item.getAreaName())) {
            title.append("<font color=\"#3889FF\">【");
            title.append(item.getAreaName());
            title.append("】</font>");
        }
        // The replacement is literal and case-sensitive: name "passport office" with tip "pass"
        // gives the red-wrapped "pass" followed by "port office".
        title.append(item.getName().replace(tip, "<font color=\"#FF1919\">" + tip + "</font>"));
        helper.setText(R.id.tvTitle, Html.fromHtml(title.toString()));
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }
}
