/*
 * Shows each suggestion string in one list row, wrapping every occurrence of the term set by
 * setTip in a red font tag, then rendering it with Html.fromHtml.
 */
package cn.velrilor.zwxt.ui.search;

import android.text.Html;

import cn.velrilor.zwxt.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchMatterTipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String tip = "";

    public SearchMatterTipAdapter() {
        super(R.layout.item_search_matter_tip);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvTitle, Html.fromHtml(item.replace(tip, "<font color=\"#FF1919\">" + tip + "</font>")));
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
