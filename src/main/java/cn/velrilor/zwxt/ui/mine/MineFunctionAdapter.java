/*
 * Backs the header's function grid in MineFragment with four fixed MineTabEntity entries, binding
 * only each entry's title and icon into mine_item_function_layout.
 */
package cn.velrilor.zwxt.ui.mine;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.MineTabEntity;
import cn.velrilor.zwxt.ui.apply.MineApplyActivity;
import cn.velrilor.zwxt.ui.auth.AuthCentreActivity;
import cn.velrilor.zwxt.ui.logistics.LogisticsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MineFunctionAdapter extends BaseQuickAdapter<MineTabEntity,BaseViewHolder> {

    private List<MineTabEntity> listEntity = new ArrayList<>();
    public MineFunctionAdapter(){
        super(R.layout.mine_item_function_layout);
        setNewData(getListEntity());
    }
    @Override
    protected void convert(BaseViewHolder helper, MineTabEntity item) {
        helper.setText(R.id.item_tv,item.getTitle());
        helper.setImageResource(R.id.item_iv,item.getIcon());
    }

    /**
     * 我的界面功能
     */
    public List<MineTabEntity> getListEntity(){
        // Clearing first keeps repeated calls at four entries instead of appending duplicates.
        listEntity.clear();

        listEntity.add(new MineTabEntity(1001, "我的认证", R.mipmap.icon_mine_rz, true,null, AuthCentreActivity.class));
        // 1002 has no activity class, so MineFragment.turnToact opens the appointment web page for
        // it, while the other three open their activities.
        listEntity.add(new MineTabEntity(1002, "我的预约", R.mipmap.icon_mine_yy, true,null,null));
        listEntity.add(new MineTabEntity(1003, "我的办件", R.mipmap.icon_mine_bj, true,null,MineApplyActivity.class));
        listEntity.add(new MineTabEntity(1005, "我的物流", R.mipmap.icon_mine_wl, true,null,LogisticsActivity.class));


        return listEntity;
    }
}
