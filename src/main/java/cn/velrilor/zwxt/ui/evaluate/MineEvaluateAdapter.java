/*
 * Binds each EvaluateBean to a list row whose layout depends on the status the adapter was built
 * with. Status "0" shows the not-evaluated block with event, code, department and apply date.
 * Status "10" or "90" shows the evaluated block, where getObjCode and getScore turn the object
 * code and the numeric score into labels. Both action buttons are registered as child clicks, so
 * the owning fragment handles taps on them.
 */
package cn.velrilor.zwxt.ui.evaluate;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.EvaluateBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MineEvaluateAdapter extends BaseQuickAdapter<EvaluateBean, BaseViewHolder> {

    /**
     * Set once in the constructor. MineEvaluateFragment passes the status from its arguments, so
     * every row in one list uses the same layout.
     */
    private String status;

    public MineEvaluateAdapter(String status) {
        super(R.layout.item_mine_evaluate);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateBean item) {
        LinearLayout llNoEvaluate = helper.getView(R.id.llNoEvaluate);
        LinearLayout llEvaluate = helper.getView(R.id.llEvaluate);

        // Any status other than these three sets neither block's visibility nor its texts.
        switch (status) {
            case "0":
                llNoEvaluate.setVisibility(View.VISIBLE);
                llEvaluate.setVisibility(View.GONE);
                helper.setText(R.id.tvEventName, item.getEventName());
                helper.setText(R.id.tvCode, item.getAffairCode());
                helper.setText(R.id.tvDeptName, item.getAcceptDeptName());
                helper.setText(R.id.tvApplyDate, item.getApplyDate());
                break;
            case "10":
            case "90":
                llNoEvaluate.setVisibility(View.GONE);
                llEvaluate.setVisibility(View.VISIBLE);
                helper.setText(R.id.tvObjCode, getObjCode(item.getObjCode()));
                helper.setText(R.id.tvName, item.getEventName());
                helper.setText(R.id.tvScore, getScore(item.getScore()));
                helper.setText(R.id.tvEvalTime, item.getEvalTime());
                break;
        }
        // Both buttons report to the same item-child listener.
        helper.addOnClickListener(R.id.tvAddEvaluate).// 立即评价
                addOnClickListener(R.id.tvLookEvaluate); // 查看评价情况
    }

    /**
     * 设置办件状态：1待发件，2已发件，3已收件
     *
     * @param helper
     * @param status
     */
    public void setStatus(BaseViewHolder helper, String status) {
        if (TextUtils.isEmpty(status)) {
            helper.setText(R.id.tvStatus, "未知");
            helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_04);
        } else if (status.contains("1")) {
            helper.setText(R.id.tvStatus, "待发件");
            helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_01);
        } else if (status.contains("2")) {
            helper.setText(R.id.tvStatus, "已发件");
            helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_02);
        } else if (status.contains("3")) {
            helper.setText(R.id.tvStatus, "已收件");
            helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_03);
        } else {
            helper.setText(R.id.tvStatus, "未知");
            helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_working_04);
        }
    }

    public String getObjCode(String objCode) {
        // The constant is compared first, so a null code falls through to 其他.
        if ("code-001".equals(objCode))
            return "办件事项评价";
        else if ("code-002".equals(objCode))
            return "办事指南评价";
        else
            return "其他";
    }

    public String getScore(int score) {
        // Only 1 to 4 have their own label; every other value, 0 or 6 for example, returns 非常满意.
        if (score == 1)
            return "非常不满意";
        else if (score == 2)
            return "不满意";
        else if (score == 3)
            return "基本满意";
        else if (score == 4)
            return "满意";
        else
            return "非常满意";
    }
}
