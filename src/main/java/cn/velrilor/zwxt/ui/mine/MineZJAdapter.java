/*
 * Shows a fixed row of five certificate tiles on the mine page and marks the ones the user has
 * linked. The constructor builds the five entries with getListEntity and hands that same list to
 * the adapter. setCertificates flags entries by setting sub to "1" and resubmits the list. convert
 * then picks colours, background, icon and flag text from each entry's code and sub.
 */
package cn.velrilor.zwxt.ui.mine;

import android.graphics.Color;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.CertificatesBean;
import cn.velrilor.zwxt.entity.MineTabEntity;
import cn.velrilor.zwxt.ui.certificate.CertificateListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *  这个是 我的页面证件的 adapter
 */

public class MineZJAdapter extends BaseQuickAdapter<MineTabEntity, BaseViewHolder> {
    /**
     * Shared between the adapter data and setCertificates, which reaches entries by fixed index 0
     * to 4 in the order getListEntity adds them.
     */
    private List<MineTabEntity> listEntity = new ArrayList<>();
    private CertificatesBean certificatesBean;

    public MineZJAdapter() {
        super(R.layout.mine_item_zj_layout);
        setNewData(getListEntity());
    }

    @Override
    protected void convert(BaseViewHolder helper, MineTabEntity item) {
        helper.setText(R.id.item_titleTv, item.getTitle());

        // Only code 1001 (the first tile) gets grey or blue text; the other four stay white
        // whether linked or not.
        if (item.getCode() != 1001) {
            helper.setTextColor(R.id.item_titleTv, Color.WHITE)
                    .setTextColor(R.id.item_numTv, Color.WHITE);
        } else {
            if (!item.getSub().equals("1")) {
                helper.setTextColor(R.id.item_titleTv, Color.GRAY)
                        .setTextColor(R.id.item_numTv, Color.GRAY);
            } else {
                helper.setTextColor(R.id.item_titleTv, Color.parseColor("#4489FE"))
                        .setTextColor(R.id.item_numTv, Color.parseColor("#5C92FD"));
            }
        }

        // Example: entry 1002 with sub "1" gets white text, its light background and icon, and the
        // flag "已关联"; with sub "0" it gets the dark variants and an empty flag.
        if (item.getSub().equals("1")) {
            helper.setBackgroundRes(R.id.item_relative, item.getBackground())
                    .setText(R.id.item_flagTv, "已关联")
                    .setImageResource(R.id.item_iv, item.getIcon());
        } else {
            helper.setBackgroundRes(R.id.item_relative, item.getBackgroundDark())
                    .setText(R.id.item_flagTv, "")
                    .setImageResource(R.id.item_iv, item.getIconDark());
        }
    }

    public void setCertificates(CertificatesBean certificatesBean) {
        this.certificatesBean = certificatesBean;
        // A null bean leaves the list untouched and triggers no refresh.
        if (null != this.certificatesBean) {
            // Each license name is checked against the keywords in order, so only the first match
            // marks an entry, and names matching none are skipped. Marks are never reset to "0",
            // so they build up across calls.
            for (CertificatesBean.ListBean value : this.certificatesBean.getList()) {
                if (value.getLicenseName().contains("身份证")) {
                    listEntity.get(0).setSub("1");
                } else if (value.getLicenseName().contains("驾驶证")) {
                    listEntity.get(1).setSub("1");
                } else if (value.getLicenseName().contains("居住证")) {
                    listEntity.get(2).setSub("1");
                } else if (value.getLicenseName().contains("结婚证")) {
                    listEntity.get(3).setSub("1");
                } else if (value.getLicenseName().contains("残疾人证")) {
                    listEntity.get(4).setSub("1");
                }
            }
            setNewData(listEntity);
        }
    }

    public List<MineTabEntity> getListEntity() {
        // Clearing first means each call rebuilds exactly five entries with sub "0", which drops
        // any earlier marks.
        listEntity.clear();
        listEntity.add(new MineTabEntity(1001, "电子身份证明", R.mipmap.zj, R.mipmap.zj_dark, R.mipmap.icon_mine_dzzz, R.mipmap.icon_mine_dzzz_dark, true, "0", CertificateListActivity.class));
        listEntity.add(new MineTabEntity(1002, "驾驶证", R.mipmap.drive, R.mipmap.drive_dark, R.mipmap.icon_mine_drive, R.mipmap.icon_mine_drive_dark, true, "0", CertificateListActivity.class));
        listEntity.add(new MineTabEntity(1003, "居住证", R.mipmap.juzhu, R.mipmap.juzhu_dark, R.mipmap.icon_mine_juzhu, R.mipmap.icon_mine_juzhu_dark, true, "0", CertificateListActivity.class));
        listEntity.add(new MineTabEntity(1004, "结婚证", R.mipmap.marray, R.mipmap.marray_dark, R.mipmap.icon_mine_marray, R.mipmap.icon_mine_marray_dark, true, "0", CertificateListActivity.class));
        listEntity.add(new MineTabEntity(1005, "残疾人证", R.mipmap.otto, R.mipmap.otto_dark, R.mipmap.icon_mine_otto, R.mipmap.icon_mine_otto_dark, true, "0", CertificateListActivity.class));
        return listEntity;
    }
}
