/*
 * Binds each logistics record to a row of item_logistics, filling the code, event name, event code
 * and declaration time, and turning the record's type string into a status label with a matching
 * background shape.
 */
package cn.velrilor.zwxt.ui.logistics;

import android.text.TextUtils;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.LogisticsBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsBean.ListBean, BaseViewHolder> {

    public LogisticsAdapter() {
        super(R.layout.item_logistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsBean.ListBean item) {
        helper.setText(R.id.tvCode, item.getLogisticsNo());
        helper.setText(R.id.tvEventName, item.getEventName());
        helper.setText(R.id.tvEventCode, item.getEventCode());
        helper.setText(R.id.tvDeclarationTime, item.getDeclarationTime());
        setStatus(helper, item.getType());
    }

    /**
     * The checks are substring tests made in the order 1, 2, 3, so the first match wins: "12"
     * shows 待发件 and "23" shows 已发件. A null or empty value, and anything holding none of those
     * digits such as "0" or "9", shows 未知 with the fourth background.
     */
    public void setStatus(BaseViewHolder holder, String status) {
        if (TextUtils.isEmpty(status)) {
            holder.setText(R.id.tvStatus, "未知");
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_04);
        } else if (status.contains("1")) {
            holder.setText(R.id.tvStatus, "待发件");
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_01);
        } else if (status.contains("2")) {
            holder.setText(R.id.tvStatus, "已发件");
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_02);
        } else if (status.contains("3")) {
            holder.setText(R.id.tvStatus, "已收件");
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_03);
        } else {
            holder.setText(R.id.tvStatus, "未知");
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_04);
        }
    }
}
