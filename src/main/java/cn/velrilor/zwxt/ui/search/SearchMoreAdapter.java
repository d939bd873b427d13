/*
 * Renders a search result row as HTML for either result type, chosen by the category set through
 * setDesData. Category 1 casts items to guide beans, 2 to service beans, and other values leave
 * the row text unset. The area name is prefixed in blue brackets. Guide rows add the directory
 * name when present, and the tip is wrapped in a red font tag wherever it appears in the title.
 */
package cn.velrilor.zwxt.ui.search;

import android.text.Html;
import android.text.TextUtils;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.ThImplementListListBean;
import cn.velrilor.zwxt.bean.ThirdPartyAddrconfigListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchMoreAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private String tip = "";
    /**
     * Defaults to the guide layout until setDesData is called.
     */
    private int category = 1;

    public SearchMoreAdapter() {
        super(R.layout.item_handling_guide);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        StringBuffer stringBuffer = new StringBuffer();
        switch (category) {
            case 1:
                ThImplementListListBean thImplementListListBean = (ThImplementListListBean) item;
                stringBuffer.append("<font color=\"#3889FF\">【").append(thImplementListListBean.getAreaName()).append("】</font>");
                if (!TextUtils.isEmpty(thImplementListListBean.getDirName())) {
                    stringBuffer.append("【").append(thImplementListListBean.getDirName()).append("】");
                }
                // Example: tip "card" turns "ID card renewal" into "ID <font
                // color="#FF1919">card</font> renewal". Newlines are stripped from guide names
                // before the HTML is parsed.
                helper.setText(R.id.tvTitle, Html.fromHtml(stringBuffer.append(thImplementListListBean.getEventName().replace(tip,
                        "<font color=\"#FF1919\">" + tip + "</font>").replaceAll("\n", "")).toString()));
                break;
            case 2:
                ThirdPartyAddrconfigListBean thirdPartyAddrconfigListBean = (ThirdPartyAddrconfigListBean) item;
                // Service rows skip the area prefix when the area name is empty, while guide rows
                // always get it.
                if (!TextUtils.isEmpty(thirdPartyAddrconfigListBean.getAreaName())) {
                    stringBuffer.append("<font color=\"#3889FF\">【").append(thirdPartyAddrconfigListBean.getAreaName()).append("】</font>");

                }
                helper.setText(R.id.tvTitle, Html.fromHtml(stringBuffer.append(thirdPartyAddrconfigListBean.getName().replace(tip,
                        "<font color=\"#FF1919\">" + tip + "</font>")).toString()));
                break;
        }

    }

    public void setDesData(String tip, int category) {
        this.tip = tip;
        this.category = category;
    }
}
