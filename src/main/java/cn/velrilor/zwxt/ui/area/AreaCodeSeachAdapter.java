/*
 * Shows each search result's full name as HTML, with every occurrence of the current term, set by
 * setTip, wrapped in a red font tag.
 */
package cn.velrilor.zwxt.ui.area;

import android.text.Html;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.AreaCodeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AreaCodeSeachAdapter extends BaseQuickAdapter<AreaCodeBean, BaseViewHolder> {
    private String tip="";
    public AreaCodeSeachAdapter() {
        super(R.layout.item_search_areach_tip);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaCodeBean item) {

        // 搜索词按字面匹配并高亮
        helper.setText(R.id.tvTitle, Html.fromHtml(item.getAreaNames().replace(tip,"<font color=\"#FF1919\">"+tip+"</font>")));
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
