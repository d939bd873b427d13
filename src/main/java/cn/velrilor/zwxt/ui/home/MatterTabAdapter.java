/*
 * Provides a fixed menu of five tabs with ids 1001 to 1005, each holding a title, an icon and a
 * target activity class. Only 1003 names a class here; the others pass null. The constructor
 * installs getListData as the adapter data, and convert shows each entry's title and icon.
 */
package cn.velrilor.zwxt.ui.home;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.ListActionEntity;
import cn.velrilor.zwxt.ui.apply.MineApplyActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MatterTabAdapter extends BaseQuickAdapter<ListActionEntity, BaseViewHolder> {

    private List<ListActionEntity> listEntity = new ArrayList<>();

    public MatterTabAdapter() {
        super(R.layout.item_menu_tab);
        this.setNewData(getListData());
    }

    @Override
    protected void convert(BaseViewHolder helper, ListActionEntity item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setImageResource(R.id.imgMenu, item.getIcon());
    }

    public List<ListActionEntity> getListData() {
        // Clears the field first, so a repeat call refills the same list instance with the same
        // five entries instead of appending five more.
        listEntity.clear();
        listEntity.add(new ListActionEntity(1001, "办事指南", R.mipmap.res_mian_tab_01, null));
        listEntity.add(new ListActionEntity(1002, "我的预约", R.mipmap.res_mian_tab_02, null));
        listEntity.add(new ListActionEntity(1003, "办件查询", R.mipmap.res_mian_tab_03, MineApplyActivity.class));
        listEntity.add(new ListActionEntity(1004, "我的证照", R.mipmap.res_mian_tab_04, null));
        listEntity.add(new ListActionEntity(1005, "在线咨询", R.mipmap.res_mian_tab_05, null));
        return listEntity;
    }
}
