/*
 * Supplies the rows of the Mine page list: seven fixed MineTabEntity entries built by
 * getListEntity and handed to the adapter in the constructor. convert binds each entry's icon,
 * title, subtitle and right-arrow visibility into item_tab_mine, and draws a null entry as a bare
 * divider line instead of a row.
 */
package cn.velrilor.zwxt.ui.mine;

import android.view.View;
import android.widget.LinearLayout;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.MineTabEntity;
import cn.velrilor.zwxt.ui.collection.MineCollectionActivity;
import cn.velrilor.zwxt.ui.evaluate.MineEvaluateActivity;
import cn.velrilor.zwxt.ui.foot.FootPrintActivity;
import cn.velrilor.zwxt.ui.material.MaterialActivity;
import cn.velrilor.zwxt.ui.message.MessageActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends BaseQuickAdapter<MineTabEntity,BaseViewHolder> {

    private List<MineTabEntity> listEntity = new ArrayList<>();


    public MineAdapter() {
        super(R.layout.item_tab_mine);
        setNewData(getListEntity());
    }

    @Override
    protected void convert(BaseViewHolder helper, MineTabEntity item) {
        View line = helper.getView(R.id.viewLine);
        LinearLayout llItemView = helper.getView(R.id.llItemView);

        // A null entry shows only viewLine and hides the whole row, so a null in the data renders
        // as a divider.
        if (item == null){
            line.setVisibility(View.VISIBLE);
            llItemView.setVisibility(View.GONE);
        }else {
            llItemView.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);

            //icon
            helper.setImageResource(R.id.ivIcon,item.getIcon());

            //title
            helper.setText(R.id.tvTitle,item.getTitle());

            //ivRightImg
            helper.setVisible(R.id.ivRightImg,item.isShowRight());

            //sub
            helper.setText(R.id.tvSub,item.getSub());

            //inLine
            if (helper.getAdapterPosition() == getData().size() || getData().get(helper.getAdapterPosition()) == null){
                // Adapter positions count the header that MineFragment adds, so position p is data
                // index p-1 and get(p) reads the next entry. The inner line is hidden for the last
                // entry (with seven entries it sits at position 7, equal to size) or when the next
                // entry is null.
                helper.getView(R.id.inLine05).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.inLine05).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 我的界面功能
     */
    public List<MineTabEntity> getListEntity(){
        // Clearing first keeps repeated calls at the same seven entries instead of appending
        // duplicates.
        listEntity.clear();

        // The last argument is an activity class or null. MineFragment.turnToact opens the class
        // when present and otherwise branches on the code, which is how 1004 and 1007 are handled.
        listEntity.add(new MineTabEntity(1004, "我的证照", R.mipmap.res_mine_02, true,null,null));
        listEntity.add(new MineTabEntity(1006, "我的评价", R.mipmap.res_mine_014, true,null,MineEvaluateActivity.class));
        listEntity.add(new MineTabEntity(1006, "我的消息", R.mipmap.res_mine_03, true,null,MessageActivity.class));
        listEntity.add(new MineTabEntity(1007, "我的咨询/建议/投诉", R.mipmap.res_mine_013, true,null,null));
        listEntity.add(new MineTabEntity(1008, "我的材料", R.mipmap.res_mine_05, true,null, MaterialActivity.class));
        listEntity.add(new MineTabEntity(1009, "我的足迹", R.mipmap.res_mine_06, true,null,FootPrintActivity.class));
        listEntity.add(new MineTabEntity(1010, "我的收藏", R.mipmap.res_mine_07, true,null,MineCollectionActivity.class));

        return listEntity;
    }

}
