/*
 * Binds each application record to a list row: the text fields are set, then setStatus picks a
 * status label and background from the status code and, for some codes, inflates action buttons
 * through addButton. Each button keeps its target address as the tag of its container and its
 * action id as the tag of its label. A click passes both, with the row's position, to the listener
 * given to setListener. The listener is checked when a button is built, so it must be set before
 * rows are bound or their buttons will not respond.
 */
package cn.velrilor.zwxt.ui.apply;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.MineApplyBean;
import cn.velrilor.zwxt.view.AutoLinefeedLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Description: 我的申请列表adapter
 */
public class MineApplyAdapter extends BaseQuickAdapter<MineApplyBean.ListBean, BaseViewHolder> {
    /**
     * Receives action-button clicks; while null, newly inflated buttons get no click handler at
     * all.
     */
    private addOnClickListener listener;

    public MineApplyAdapter() {
        super(R.layout.item_mine_apply);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineApplyBean.ListBean item) {
        helper.setText(R.id.tvEventName, item.getEventName())
                .setText(R.id.tvCode, item.getCode())
                .setText(R.id.tvDeptName, item.getDeptName())
                .setText(R.id.tvCreateTime, item.getCreateTime());
        setStatus(helper, item);
    }

    public void setStatus(BaseViewHolder helper, MineApplyBean.ListBean item) {
        AutoLinefeedLayout alAction = helper.getView(R.id.alAction);
        // Rows are recycled, so buttons left from the previous item are cleared before any are
        // added for this one.
        alAction.removeAllViews();
        // Reset to visible because the draft case hides it, and a recycled row would otherwise
        // keep it hidden.
        helper.getView(R.id.llCode).setVisibility(View.VISIBLE);
        switch (item.getStatus()) {
            case "0"://草稿
                helper.setText(R.id.tvStatus, "草稿");
                helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_05);
                helper.getView(R.id.llCode).setVisibility(View.GONE);
                break;
            case "10"://待处理
                helper.setText(R.id.tvStatus, "待处理");
                helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_01);
                // A pending record gets the two buttons only when its manaStatus is "13"; any
                // other value leaves the action area empty. Processing and completed records get
                // them with no such check.
                if ("13".equals(item.getManaStatus())) {
                    addButton(alAction, "办件追踪", 1001, this, helper, item.getTrackerUrl());
                    addButton(alAction, "通知书", 1002, this, helper, item.getAdviceNoteUrl());
                }
                break;
            case "30"://办理中
                helper.setText(R.id.tvStatus, "办理中");
                helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_02);
                addButton(alAction, "办件追踪", 1001, this, helper, item.getTrackerUrl());
                addButton(alAction, "通知书", 1002, this, helper, item.getAdviceNoteUrl());
                break;
            case "40"://已完成
                helper.setText(R.id.tvStatus, "已完成");
                helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_03);
                addButton(alAction, "办件追踪", 1001, this, helper, item.getTrackerUrl());
                addButton(alAction, "通知书", 1002, this, helper, item.getAdviceNoteUrl());
                break;
            // Cancelled records, like any unmatched code in the default branch, show no buttons.
            case "50":
                helper.setText(R.id.tvStatus, "已取消");
                helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_04);
                break;
            default:
                helper.setText(R.id.tvStatus, "未知");
                helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_04);
                break;
        }
    }

    //添加按钮
    private void addButton(AutoLinefeedLayout alAction, String tvActionText, int id, BaseQuickAdapter adapter, BaseViewHolder helper, String url) {
        // Each call inflates a fresh button with no parent; it joins the row only through the
        // addItem call at the end.
        View viewAction = LayoutInflater.from(mContext).inflate(R.layout.item_button, null);
        LinearLayout llAction = viewAction.findViewById(R.id.llAction);
        TextView tvAction = viewAction.findViewById(R.id.tvAction);
        // The container's tag holds the address and the label's tag the id, so the listener can
        // read the id from the view it receives.
        llAction.setTag(url);
        tvAction.setTag(id);
        tvAction.setText(tvActionText);
        // Any other id falls through to the matters_btn3 background.
        if (id == 1001 || id == 1002) {//办件追踪、通知书
            llAction.setBackground(ContextCompat.getDrawable(mContext, R.drawable.matters_btn1));
        } else {
            llAction.setBackground(ContextCompat.getDrawable(mContext, R.drawable.matters_btn3));
        }
        if (listener != null) {
            viewAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button whose address tag is null ignores the click.
                    if (llAction.getTag() != null) {
                        // The position is read at click time, so it reflects where the row sits
                        // then, not when it was bound.
                        listener.OnClickListener(adapter, tvAction, helper.getLayoutPosition(), llAction.getTag().toString());
                    }
                }
            });
        }
        alAction.addItem(viewAction, 5);
    }

    public void setListener(addOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the action buttons: view is the label whose tag holds the action id, and url is
     * the non-null address from the container's tag.
     */
    public interface addOnClickListener {
        public void OnClickListener(BaseQuickAdapter adapter, View view, int position, String url);
    }
}
