/*
 * RecyclerView adapter that renders each item's title as HTML into tvTitle. The area name always
 * appears in blue brackets, and a non-empty directory name follows in plain brackets. The event
 * name comes last, with each occurrence of tip wrapped in red and newlines removed. Calling setTip
 * affects only rows bound afterwards.
 */
package cn.velrilor.zwxt.ui.search;

import android.text.Html;
import android.text.TextUtils;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.ThImplementListListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HandlingGuideAdapter extends BaseQuickAdapter<ThImplementListListBean, BaseViewHolder> {

    private String tip="";

    public HandlingGuideAdapter() {
        super(R.layout.item_handling_guide);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThImplementListListBean item) {
        StringBuffer title=new StringBuffer();
        title.append("<font color=\"#3889FF\">【");
        // Appended unconditionally; a null area name appends the text "null", since
        // StringBuffer.append does that.
        title.append(item.getAreaName());
        title.append("】</font>");
        if (!TextUtils.isEmpty(item.getDirName())){
            title.append("【");
            title.append(item.getDirName());
            title.append("】");
        }
        // Highlighting happens first, then newlines are stripped; with tip "" the replacement only
        // adds empty font tags, so the text looks unchanged.
        title.append( item.getEventName().replace(tip, "<font color=\"#FF1919\">" + tip + "</font>").replaceAll("\n", ""));
        helper.setText(R.id.tvTitle, Html.fromHtml(title.toString()));
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }
}
