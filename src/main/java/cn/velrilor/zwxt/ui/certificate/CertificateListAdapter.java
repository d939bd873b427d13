/*
 * Binds each certificate to one row of item_certificate_list, showing its name, number, issuing
 * department and validity range.
 */
package cn.velrilor.zwxt.ui.certificate;

import android.text.TextUtils;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CertificatesBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CertificateListAdapter extends BaseQuickAdapter<CertificatesBean.ListBean, BaseViewHolder> {

    public CertificateListAdapter() {
        super(R.layout.item_certificate_list);
    }

    /**
     * The validity cell reads begin~end, and a null or empty side is replaced by fallback text, so
     * begin "A" with no end shows "A~" followed by that fallback.
     */
    @Override
    protected void convert(BaseViewHolder helper, CertificatesBean.ListBean bean) {
        helper.setText(R.id.tvTitle, bean.getLicenseName());
        //证代码
        helper.setText(R.id.tvLicenseNumber, bean.getLicenseNumber());
        //部门名称
        helper.setText(R.id.tvDeptName, bean.getDeptName());
        //有效时间
        helper.setText(R.id.tvValidPeriod, (TextUtils.isEmpty(bean.getValidPeriodBegin()) ? "未知" : bean.getValidPeriodBegin()) + "~" + (TextUtils.isEmpty(bean.getValidPeriodEnd()) ? "未知" : bean.getValidPeriodEnd()));
    }
}
